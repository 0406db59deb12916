package ir.dormeVio.testcalendar;

/**
 * Holds one URL string. setId keeps nothing.
 */
public class UrlHolder {

    String url;

    public UrlHolder() {
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
