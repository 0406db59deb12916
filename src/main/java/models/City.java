/*
 * Holds one city record with name, id, fatherId and timestamps, read through getters only.
 */
package models;

public class City {
    String created_at;
    int creatorId;
    String deleted_at;
    /**
     * fatherId is a plain int that defaults to 0; nothing here resolves it to another City.
     */
    int fatherId;
    int id;
    String name;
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

    public int getFatherId() {
        return fatherId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}
