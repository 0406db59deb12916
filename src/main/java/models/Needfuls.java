/*
 * Wraps an array of Needful entries with a boolean status flag.
 */
package models;

public class Needfuls {
    Needful[] needful;
    boolean status;

    public Needful[] getNeedful() {
        return needful;
    }

    public boolean getStatus() {
        return status;
    }
}
