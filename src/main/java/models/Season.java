/*
 * Holds one image record with an attachments array, type string and record number; getters only.
 */
package models;

public class Season {

    // vars //
    Attachments attachments[];
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    String image;
    int packageId;
    /**
     * Plain integer with no range enforced here.
     */
    int record;
    String type;
    String updated_at;
    // vars //

    // getters //
    public Attachments[] getAttachments() {
        return attachments;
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

    public String getImage() {
        return image;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getRecord() {
        return record;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
    // getters

}
