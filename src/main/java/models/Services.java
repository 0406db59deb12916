/*
 * Wraps the Service array and a status flag; the array is null when unset.
 */
package models;

public class Services {

    // vars //
    Service services[];
    boolean status;
    // vars //

    // getters //
    public Service[] getServices() {
        return services;
    }
    public boolean getStatus() {
        return status;
    }
    // getters //

}
