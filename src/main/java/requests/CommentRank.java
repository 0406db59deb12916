/*
 * Four strings, all set by the constructor in declared order; both the vote and its type are kept
 * as text.
 */
package requests;

/**
 * JSON body of a like or dislike of a comment.
 */
public class CommentRank {
    String commentSurveyId, voteType, macAddress, vote;

    public CommentRank(String commentSurveyId, String voteType, String macAddress, String vote) {
        this.commentSurveyId = commentSurveyId;
        this.voteType = voteType;
        this.macAddress = macAddress;
        this.vote = vote;
    }
}
