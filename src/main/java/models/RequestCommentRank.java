/*
 * Holds like and dislike counts as strings with a status flag, so callers must parse them before
 * any arithmetic.
 */
package models;

public class RequestCommentRank {

    // vars //
    String dislikes;
    String likes;
    boolean status;
    String vote;
    // vars //

    // getters //
    public String getDislikes() {
        return dislikes;
    }

    public String getLikes() {
        return likes;
    }

    public boolean getStatus() {
        return status;
    }
    // getters //

}
