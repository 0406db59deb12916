/*
 * Holds one calendar record whose fields are all set once by the constructor; there are no
 * setters, so an instance cannot be changed through its public methods after construction.
 */
package models;

public class Calendar {
    int id;
    int packageId;

    /**
     * Arguments are stored in the listed order; passing created_at and updated_at swapped would
     * store them swapped, since both are plain Strings.
     */
    public Calendar(int id, int packageId, String name, String file, int creatorId, String created_at, String updated_at, String deleted_at) {
        this.id = id;
        this.packageId = packageId;
        this.name = name;
        this.file = file;
        this.creatorId = creatorId;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.deleted_at = deleted_at;
    }

    String name;
    String file;
    int creatorId;
    String created_at;
    String updated_at;
    String deleted_at;

    public String getCreatedAt() {
        return created_at;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getDeletedAt() {
        return deleted_at;
    }

    public String getFile() {
        return file;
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
}
