package ir.dormeVio.testcalendar;

/**
 * Holds one URL string. reserveSlotA keeps nothing.
 */
public class UrlHolder {

    String url;

    public UrlHolder() {
    }

    public String getUrl() {
        return url;
    }

    public void reserveSlotA(String A) {
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
