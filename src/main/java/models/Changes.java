/*
 * Wraps an array of Change entries with a boolean status flag.
 */
package models;

public class Changes {
    Change[] changes;
    boolean status;

    public Change[] getChanges() {
        return changes;
    }

    public boolean getStatus() {
        return status;
    }
}
