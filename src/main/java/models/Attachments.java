/*
 * Describes one media attachment: its id, type, label, URL, thumbnail, multimedia type id and
 * table name, plus timestamps. Only getters are declared, so an instance cannot be changed through
 * its public methods.
 */
package models;

/**
 * لیست در آرجی جسون: attachments
 * مربوط به دریافت اطلاعاتی درباره محتوای رسانهای در خود محتوا
 */
public class Attachments {
    /**
     * attachment_id is separate from id; getAttachmentId returns the first and getId the second,
     * so the two must not be swapped.
     */
    int attachment_id;
    String attachment_type;
    String created_at;
    String deleted_at;
    int id;
    String label;
    int multimediaTypeId;
    String tableName;
    String thumbnail;
    String updated_at;
    String url;

    public int getAttachmentId() {
        return attachment_id;
    }

    public String getAttachmentType() {
        return attachment_type;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public String getDeletedAt() {
        return deleted_at;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getMultimediaTypeId() {
        return multimediaTypeId;
    }

    public String getTableName() {
        return tableName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }
}
