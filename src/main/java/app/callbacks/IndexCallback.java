/*
 * Single-method callback that receives an int position; BaseItem stores one through setListener.
 */
package app.callbacks;

public interface IndexCallback {
    void onPositionChanged(int position);
}
