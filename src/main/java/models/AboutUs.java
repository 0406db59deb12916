/*
 * Holds one about-us record as plain state: text content, title, image reference, creator and
 * package ids, and three timestamp strings. Each field has a getter and a matching setter. No
 * method checks or converts a value, so a setter accepts null or any int and the getter returns
 * exactly what was stored.
 */
package models;

/**
 * لیست در آبر جی سون:   aboutUs
 * مربوط به فراخوانی درباره ما
 */

public class AboutUs {
    String content;
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    String image;
    int packageId;
    String title;
    String updated_at;

    public String getContent() {
        return content;
    }

    /**
     * Returns the raw created_at string unchanged; it is null until set, and nothing in this class
     * parses it into a date.
     */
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

    public String getImage() {
        return image;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public void setDeletedAt(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }
}
