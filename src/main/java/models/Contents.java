package models;

/**
 * لیست در آرجی جسون: frames
 * مربوط به دریافت فهرست محتوای یک منو
 */
public class Contents {
    /**
     * Key is frames, matching the Frame array.
     */
    Frame[] frames;
    boolean status;

    public Frame[] getFrames() {
        return frames;
    }

    public boolean getStatus() {
        return status;
    }
}
