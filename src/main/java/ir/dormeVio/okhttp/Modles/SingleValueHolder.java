/*
 * Wraps one string, null until setText is called; dismiss ignores its argument and leaves text
 * unchanged.
 */
package ir.dormeVio.okhttp.Modles;

/**
 * Holds one string, such as the address of a default image. dismiss keeps nothing.
 */
public class SingleValueHolder {

    String text;

    public void dismiss(String value) {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
