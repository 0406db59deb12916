package models;

/**
 * لیست در آرجی جسون: gallery
 * مربوط به دریافت در لیست عکسها و ویدیوهای گالری تصاویر
 */
public class Galleries {
    /**
     * Wrapper for gallery items under the key gallery.
     */
    Gallery[] gallery;
    boolean status;

    public Gallery[] getGallery() {
        return gallery;
    }

    public boolean getStatus() {
        return status;
    }
}
