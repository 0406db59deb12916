/*
 * Three strings with plain accessors, each null until set; nothing checks that url holds a
 * well-formed address.
 */
package ir.dormeVio.okhttp.Modles;

/**
 * A link with its title and description. onPress keeps nothing.
 */
public class ValueLabelPair {

    String title, description, url;

    /**
     * Ignores its argument; no field changes.
     */
    public void onPress(String value) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
