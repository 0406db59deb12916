/*
 * Holds one user comment: its title and text, author name and family, like and dislike counts, a
 * publish flag, the frame, package and father ids, and a nested array of CommentRank votes. Only
 * getters are declared.
 */
package models;

public class Comment {
    String comment;
    /**
     * commentRanks is null when not set, so callers must check it before looping; likes and
     * dislikes are stored counts and are not computed from this array.
     */
    CommentRank[] commentRanks;
    String created_at;
    int creatorId;
    String deleted_at;
    int dislikes;
    String family;
    int fatherId;
    int frameId;
    int id;
    int likes;
    String name;
    int packageId;
    int publishFlag;
    String title;
    String updated_at;

    public String getComment() {
        return comment;
    }

    public CommentRank[] getCommentRanks() {
        return commentRanks;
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

    public int getDislikes() {
        return dislikes;
    }

    public String getFamily() {
        return family;
    }

    public int getFatherId() {
        return fatherId;
    }

    public int getFrameId() {
        return frameId;
    }

    public int getId() {
        return id;
    }

    public int getLikes() {
        return likes;
    }

    public String getName() {
        return name;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getPublishFlag() {
        return publishFlag;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}
