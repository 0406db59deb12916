/*
 * Wraps a User with a message string and a status flag; user stays null if it was never set.
 */
package models;

public class Users {

    // vars //
    String message;
    User user;
    boolean status;
    // vars //

    // getter //
    public String getMessage() {
        return message;
    }
    public User getUser() {
        return user;
    }
    public boolean getStatus() {
        return status;
    }
    // getter //

}
