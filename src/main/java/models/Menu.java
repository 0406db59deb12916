/*
 * Holds one menu node: name, icon, rank, weight, display and block settings, a fatherId, and ids
 * tying it to a container, shortcut, table type and package. Only getters are declared, so an
 * instance cannot be changed through its public methods.
 */
package models;

/**
 * لیست منو در آرجی سون: menus
 * خواندن اطلاعات منو
 */
public class Menu {
    int blockId;
    int containerId;
    String created_at;
    int creatorId;
    String deleted_at;
    /**
     * fatherId refers to a parent menu by id; it defaults to 0 when not set, and no tree is built
     * here.
     */
    int fatherId;
    /**
     * hasSummary is a String rather than a boolean, so callers compare its text instead of testing
     * a flag.
     */
    String hasSummary;
    String icon;
    int id;
    int mdisplay;
    String name;
    int packageId;
    String partNumber;
    int rank;
    int shortcutId;
    String subscriberGroupId;
    int tableTypeId;
    String textually;
    /**
     * The field and its getter both keep the spelling translatrId.
     */
    int translatrId;
    String updated_at;
    int weight;

    public int getBlockId() {
        return blockId;
    }

    public int getContainerId() {
        return containerId;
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

    public int getFatherId() {
        return fatherId;
    }

    public String getHasSummary() {
        return hasSummary;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getMdisplay() {
        return mdisplay;
    }

    public String getName() {
        return name;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public int getRank() {
        return rank;
    }

    public int getShortcutId() {
        return shortcutId;
    }

    public String getSubscriberGroupId() {
        return subscriberGroupId;
    }

    public int getTableTypeId() {
        return tableTypeId;
    }

    public String getTextually() {
        return textually;
    }

    public int getTranslatrId() {
        return translatrId;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public int getWeight() {
        return weight;
    }
}
