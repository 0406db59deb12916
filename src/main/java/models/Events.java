/*
 * Wraps an array of Event entries with a boolean status flag.
 */
package models;

public class Events {
    Event[] event;
    boolean status;

    public Event[] getEvent() {
        return event;
    }

    public boolean getStatus() {
        return status;
    }
}
