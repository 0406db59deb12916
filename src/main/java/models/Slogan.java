/*
 * Holds one slogan with title, content and start and end dates as strings; getters only.
 */
package models;

public class Slogan {

    // vars //
    String content;
    String created_at;
    int creatorId;
    String deleted_at;
    /**
     * Kept as text; no date parsing or ordering check against startDate happens here.
     */
    String endDate;
    int id;
    int packageId;
    String startDate;
    String title;
    String updated_at;
    // vars //

    // getters //
    public String getContent() {
        return content;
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

    public String getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
    // getters //

}
