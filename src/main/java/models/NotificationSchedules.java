/*
 * Holds one scheduled send of a notification: dates, time and message id as strings, linked back
 * through notificationId.
 */
package models;

public class NotificationSchedules {

    // vars //
    String created_at;
    String deleted_at;
    String gdate;
    int id;
    String msg_id;
    /**
     * Integer link to the owning notification's id.
     */
    int notificationId;
    String send_date;
    String time;
    String updated_at;
    // vars //

    // getters //
    public String getCreatedAt() {
        return created_at;
    }

    public String getDeletedAt() {
        return deleted_at;
    }

    public String getGdate() {
        return gdate;
    }

    public int getId() {
        return id;
    }

    public String getMsgId() {
        return msg_id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getSendDate() {
        return send_date;
    }

    public String getTime() {
        return time;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    // getters //

}
