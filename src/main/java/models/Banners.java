package models;

/**
 * لیست در آرجی جسون: sliders
 * مربوط به دریافت لیست آدرس اسلایدرها
 */
public class Banners {
    /**
     * Held under the key sliders even though the type is Banner, so the field name must stay
     * sliders.
     */
    Banner[] sliders;
    boolean status;

    public Banner[] getSliders() {
        return sliders;
    }

    public boolean getStatus() {
        return status;
    }
}
