/*
 * Wraps a notification array with two separate flags, active and status, each returned by its own
 * getter.
 */
package models;

public class Notifications {

    // vars //
    Notification notifications[];
    boolean active;
    boolean status;
    // vars //

    // getters //
    public Notification[] getNotifications() {
        return notifications;
    }

    public boolean getActive() {
        return active;
    }

    public boolean getStatus() {
        return status;
    }
    // getters //

}
