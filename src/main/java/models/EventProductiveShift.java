/*
 * Holds one shift for production events, with a title, id, package id and timestamps;
 * EventProduction entries carry a shiftId int, and this class holds no reference back to them.
 */
package models;

public class EventProductiveShift {
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    int packageId;
    String title;
    String updated_at;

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
