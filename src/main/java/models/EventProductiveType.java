/*
 * Holds one production event type with a title and a color string, plus ids and timestamps, read
 * through getters only.
 */
package models;

public class EventProductiveType {
    /**
     * color is kept as a raw string, and no parsing or format check happens here.
     */
    String color;
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    int packageId;
    String title;
    String updated_at;

    public String getColor() {
        return color;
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

    public int getPackageId() {
        return packageId;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}
