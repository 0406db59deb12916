/*
 * Callback with two no-argument methods, one for confirming and one for cancelling.
 */
package app.callbacks;

public interface SelectionCallback {

    void onConfirm();

    void onCancel();

}
