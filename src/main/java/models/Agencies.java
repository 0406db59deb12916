/*
 * Wraps an array of Agency records with a boolean status flag.
 */
package models;

public class Agencies {
    Agency[] agency;
    boolean status;

    public Agency[] getAgency() {
        return agency;
    }

    public boolean getStatus() {
        return status;
    }
}
