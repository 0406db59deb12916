/*
 * Holds one content item within a frame: title, summary, textual body, file location, multimedia
 * and table type ids, comment and rank status flags, and two Attachments arrays. Only getters are
 * declared, so an instance cannot be changed through its public methods.
 */
package models;

/**
 * لیست در آرجی جسون: contents
 * مربوط به دریافت اطلاعات انتسابهای ستون خبر ، درباره ما و ...
 */
public class Content {
    Attachments[] attachments;
    Attachments[] attachments_trashed;
    /**
     * comment_status and rank_status are int flags read through getCommentStatus and
     * getRankStatus; both default to 0 when not set.
     */
    int comment_status;
    String created_at;
    int creatorId;
    String deleted_at;
    /**
     * fileLocation is a plain string, and no path or URL check is made here.
     */
    String fileLocation;
    int frameId;
    int id;
    int multimediaTypeId;
    String name;
    int packageId;
    int rank_status;
    String summary;
    int tableTypeId;
    String textually;
    String title;
    String updated_at;

    public Attachments[] getAttachmentsTrashed() {
        return attachments_trashed;
    }

    public int getCommentStatus() {
        return comment_status;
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

    public String getFileLocation() {
        return fileLocation;
    }

    public int getFrameId() {
        return frameId;
    }

    public int getId() {
        return id;
    }

    public int getMultimediaTypeId() {
        return multimediaTypeId;
    }

    public String getName() {
        return name;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getRankStatus() {
        return rank_status;
    }

    public String getSummary() {
        return summary;
    }

    public int getTableTypeId() {
        return tableTypeId;
    }

    public String getTextually() {
        return textually;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}
