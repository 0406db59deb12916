/*
 * Mutable holder of six strings. Four of them have getters, while label and extra can only be
 * written from outside the package, since no getter returns them.
 */
package ir.dormeVio.okhttp.Modles;

/**
 * One row of a list, such as an agency branch: title, subtitle, label, description, image address
 * and an extra value.
 */
public class ContentRecord {

    String title, subtitle, label, description, imageUrl, extra;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Stored in a package-private field; nothing in this class reads it back.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
