/*
 * Wraps the ServicesCategory array with a status flag; the array is null if never set.
 */
package models;

public class ServicesCategories {

    // vars //
    ServicesCategory servicesCategory[];
    boolean status;
    // vars //

    // getters
    public ServicesCategory[] getServicesCategory() {
        return servicesCategory;
    }

    public boolean getStatus() {
        return status;
    }

}
