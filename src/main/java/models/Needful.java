/*
 * Holds one link entry with a title, a link and its link_title, a rank, and menu and package ids,
 * read through getters only.
 */
package models;

public class Needful {
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    String link;
    /**
     * link_title is distinct from title; getLinkTitle returns the first and getTitle the second.
     */
    String link_title;
    int menuId;
    int packageId;
    /**
     * rank defaults to 0 when unset.
     */
    int rank;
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

    public String getLink() {
        return link;
    }

    public String getLinkTitle() {
        return link_title;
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

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}
