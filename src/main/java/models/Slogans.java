/*
 * Wraps the Slogan array with a status flag; the array is null when unset.
 */
package models;

public class Slogans {

    // vars //
    Slogan slogans[];
    boolean status;
    // vars //

    // getters //
    public Slogan[] getSlogans() {
        return slogans;
    }

    public boolean getStatus() {
        return status;
    }
    // getters //

}
