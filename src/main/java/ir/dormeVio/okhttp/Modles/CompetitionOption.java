/*
 * Holder of two strings with their accessors; both stay null until set, and the two methods taking
 * a String change nothing.
 */
package ir.dormeVio.okhttp.Modles;

/**
 * One schedule of a message: its id (text) and its date (imageUrl). onTap and onLoad keep nothing.
 */
public class CompetitionOption {

    String text, imageUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Ignores its argument.
     */
    public void onTap(String value) {
    }

    public void onLoad(String value) {
    }
}
