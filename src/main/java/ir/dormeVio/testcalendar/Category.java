package ir.dormeVio.testcalendar;

/**
 * Plain holder for one category as the category grid shows it. Only the setters of the fields
 * below store a value; the other setters (containerId, creatorId, commentCount, deletedAt,
 * fatherId, frameId, hasSummary, name, partNumber, shortcutId, updatedAt, weight) store nothing.
 */
public class Category {

    /**
     * Every field is a String, including id and sortOrder, so any ordering or lookup compares
     * text, not numbers.
     */
    String kind, imageUrl, id, iconName, title, sortOrder, summary;

    public Category() {
    }

    public String getKind() {
        return kind;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getIconName() {
        return iconName;
    }

    public String getTitle() {
        return title;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getSummary() {
        return summary;
    }

    public void setContainerId(String containerId) {
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setCreatorId(String creatorId) {
    }

    public void setCommentCount(String commentCount) {
    }

    public void setDeletedAt(String deletedAt) {
    }

    public void setFatherId(String fatherId) {
    }

    public void setFrameId(String frameId) {
    }

    public void setHasSummary(String hasSummary) {
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setName(String name) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPartNumber(String partNumber) {
    }

    public void setShortcutId(String shortcutId) {
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUpdatedAt(String updatedAt) {
    }

    public void setWeight(String weight) {
    }
}
