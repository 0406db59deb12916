/*
 * Wraps the Splash array with a status flag; the array is null if never set.
 */
package models;

public class Splashes {

    // vars //
    Splash splash[];
    boolean status;
    // vars //

    // getters //
    public Splash[] getSplash() {
        return splash;
    }

    public boolean getStatus() {
        return status;
    }
    // getters //

}
