/*
 * Every field is set once by the constructor, and the constructor takes fatherId third, between
 * family and email, which is not the order the fields are declared in.
 */
package requests;

/**
 * JSON body of a comment posted on a content frame.
 */
public class Comment {
    String name, family, email, frameId, comment;
    int fatherId;

    public Comment(String name, String family, int fatherId, String email, String frameId, String comment) {
        this.name = name;
        this.family = family;
        this.fatherId = fatherId;
        this.email = email;
        this.frameId = frameId;
        this.comment = comment;
    }
}
