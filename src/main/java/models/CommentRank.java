/*
 * Holds one vote in a comment survey: the vote value, its voteType, the commentSurveyId it belongs
 * to, a macAddress string and timestamps, read through getters only.
 */
package models;

public class CommentRank {
    int commentSurveyId;
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    String macAddress;
    String updated_at;
    /**
     * vote and voteType are separate ints, and both default to 0 when not set.
     */
    int vote;
    int voteType;

    public int getCommentSurveyId() {
        return commentSurveyId;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getDeletedAt() {
        return deleted_at;
    }

    public int getId() {
        return id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public int getVote() {
        return vote;
    }

    public int getVoteType() {
        return voteType;
    }
}
