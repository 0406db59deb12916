/*
 * Holds one notification: text, image, start and end date strings, integer type codes and a nested
 * schedule array. It has getters only, so values are set by direct field access or reflection.
 */
package models;

public class Notification {

    // vars //
    String created_at;
    int creatorId;
    String deleted_at;
    String description;
    String endDate;
    int id;
    String image;
    /**
     * notifType and sendType are plain integers; no meaning for their values is defined here.
     */
    int notifType;
    /**
     * Each entry is a NotificationSchedules; the array is null if nothing set it.
     */
    NotificationSchedules notif_schedules[];
    int packageId;
    int sendType;
    String startDate;
    String subscriberGroupId;
    String title;
    String updated_at;
    // vars //

    // getters //
    public String getCreatedAt() {
        return created_at;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getDeletedAt() {
        return deleted_at;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getNotifType() {
        return notifType;
    }

    public NotificationSchedules[] getNotifSchedules() {
        return notif_schedules;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getSendType() {
        return sendType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSubscriberGroupId() {
        return subscriberGroupId;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
    // getters //

}
