package models;

/**
 * لیست در آرجی سون:  applicationVersionAvl
 * مرتبط به نسخه جدید برنامه موجود در بازار
 * خود برنامه از این سکشن مطلع می شود که نسخه جدید برنامه در چه شرایطی قرار داد
 */
public class ApplicationVersion {
    /**
     * The version is a string, so comparing versions needs explicit parsing; lexical order puts
     * "10" before "9".
     */
    String appVersion;
    String description;
    /**
     * Has a getter but no setter, unlike the other fields, so it only changes through
     * deserialization.
     */
    boolean status;
    String url;

    public String getAppVersion() {
        return appVersion;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public boolean getStatus() {
        return status;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
