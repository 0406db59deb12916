/*
 * Holds a news category's raw fields with getters only; with no setters or constructor, values are
 * set by direct field access within the package or by name-matching reflection such as Gson.
 */
package models;

public class NewsCategory {

    // vars //
    String created_at;
    /**
     * Timestamps are kept as the raw strings received; nothing here parses them.
     */
    String deleted_at;
    String des;
    String icon;
    int id;
    int packageId;
    int rank;
    /**
     * A string, unlike the integer ids above.
     */
    String subscriberGroupId;
    String title;
    String updated_at;
    // vars //

    // getters //
    public String getCreatedAt() {
        return created_at;
    }

    public String getDeletedAt() {
        return deleted_at;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getRank() {
        return rank;
    }

    public String getSubscriberGroupId() {
        return subscriberGroupId;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
    // getters //

}
