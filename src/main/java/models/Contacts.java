/*
 * Wraps an array of Contact entries with a boolean status flag.
 */
package models;

public class Contacts {
    Contact[] contactUs;
    boolean status;

    public Contact[] getContactUs() {
        return contactUs;
    }

    public boolean getStatus() {
        return status;
    }
}
