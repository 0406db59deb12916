/*
 * Holds one contact type with name, type and itemKind strings, an id and timestamps; Contact holds
 * an instance of it in contact_us_type.
 */
package models;

public class ContactType {
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    /**
     * type and itemKind are free strings, and no set of allowed values is enforced here.
     */
    String itemKind;
    String name;
    String type;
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

    public String getItemKind() {
        return itemKind;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}
