/*
 * Holds one contact-us entry: its value string, form type, rank, menu and package ids, and both a
 * contactUsTypeId and a nested ContactType object, read through getters only.
 */
package models;

public class Contact {
    int contactUsTypeId;
    /**
     * The nested contact_us_type and the int contactUsTypeId are stored separately, and nothing
     * here checks that they match.
     */
    ContactType contact_us_type;
    String created_at;
    int creatorId;
    String deleted_at;
    int formType;
    int id;
    int menuId;
    int packageId;
    int rank;
    String updated_at;
    String value;

    public int getContactUsTypeId() {
        return contactUsTypeId;
    }

    public ContactType getContactUsType() {
        return contact_us_type;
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

    public int getFormType() {
        return formType;
    }

    public int getId() {
        return id;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getRank() {
        return rank;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public String getValue() {
        return value;
    }
}
