package ir.dormeVio.testcalendar;

/**
 * Plain holder for one category as the category grid shows it. Only the setters of the fields
 * below store a value; the other setters (containerId, creatorId, commentCount, deletedAt,
 * fatherId, frameId, hasSummary, name, partNumber, shortcutId, updatedAt, weight) store nothing.
 */
public class Category {

    /**
     * Every field is a String, including id and tableTypeId, so any ordering or lookup compares
     * text, not numbers.
     */
    String createdAt, imageUrl, id, tableName, title, tableTypeId, summary;

    public Category() {
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTitle() {
        return title;
    }

    public String getTableTypeId() {
        return tableTypeId;
    }

    public String getSummary() {
        return summary;
    }

    public void setContainerId(String containerId) {
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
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

    public void setTableName(String tableName) {
        this.tableName = tableName;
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

    public void setTableTypeId(String tableTypeId) {
        this.tableTypeId = tableTypeId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUpdatedAt(String updatedAt) {
    }

    public void setWeight(String weight) {
    }
}
