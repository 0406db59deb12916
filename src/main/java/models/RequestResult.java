package models;

/**
 * Holds only the status flag. Any other keys are ignored.
 */
public class RequestResult {

    // var //
    boolean status;
    // var //

    // getter //
    public boolean getStatus() {
        return status;
    }
    // getter //

}
