/*
 * Holds one splash record with an id, a name and timestamps; getters only.
 */
package models;

public class Splash {

    // vars //
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    String name;
    int packageId;
    String updated_at;
    // vars //

    // getters //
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

    public String getName() {
        return name;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    // getters //

}
