/*
 * Holds one RSS entry with a category id, link, title and description; getters only, with dates
 * kept as strings.
 */
package models;

public class RSS {

    // vars //
    int cat_id;
    String created_at;
    int creatorId;
    String deleted_at;
    String des;
    int id;
    String link;
    int packageId;
    String title;
    String updated_at;
    // vars //

    // getters //
    public int getCatId() {
        return cat_id;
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

    public String getDes() {
        return des;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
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
    // getters //

}
