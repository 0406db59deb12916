/*
 * Mutable record of seven strings with getters and setters. Even the like and dislike counts are
 * kept as strings, so callers must parse them if they need numbers. All fields start null.
 */
package ir.dormeVio.testcalendar;

/**
 * One comment as ContentDbWriter.loadComments reads it: id, the writer's name and family name,
 * the text, when it was written and its like and dislike counts. setFrameId and setTitle accept
 * a value and store nothing.
 */
public class CommentItem {

    /**
     * Private, so the getters are the only way to read these fields.
     */
    private String createdAt, name, family, likes, id, dislikes, comment;

    public CommentItem() {
    }

    public String getComment() {
        return comment;
    }

    public String getDislikes() {
        return dislikes;
    }

    public String getFamily() {
        return family;
    }

    public String getId() {
        return id;
    }

    public String getLikes() {
        return likes;
    }

    public String getName() {
        return name;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDislikes(String dislikes) {
        this.dislikes = dislikes;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    /**
     * The frame id is dropped; there is no field or getter for it.
     */
    public void setFrameId(String frameId) {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Also ignored; a title given here cannot be read back.
     */
    public void setTitle(String title) {
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
