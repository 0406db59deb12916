/*
 * Wraps Season records, returned by getDefaultImage, with a status flag.
 */
package models;

public class Seasons {

    // vars //
    Season defaultImage[];
    boolean status;

    // vars //

    // getters //
    public Season[] getDefaultImage() {
        return defaultImage;
    }

    public boolean getStatus() {
        return status;
    }
    // getters //

}
