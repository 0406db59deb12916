/*
 * A plain holder for one form field's settings as the server describes them, with a getter and a
 * setter per field.
 */
package ir.dormeVio.okhttp.Modles;

/**
 * One field of a server form: id, title, type, whether it is required, its maximum length, whether
 * it must be an email and the largest file it takes (MB). refresh, logout, notifyChanged,
 * clearCache and validate keep nothing.
 */
public class AddressRecord {

    /**
     * Every value, numbers and flags included, is kept as text. Callers parse maxLength,
     * maxFileSize and the flags themselves, and a field never set stays null.
     */
    String id, title, type, required, maxLength, emailFlag, maxFileSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public String getEmailFlag() {
        return emailFlag;
    }

    public void setEmailFlag(String emailFlag) {
        this.emailFlag = emailFlag;
    }

    public String getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(String maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void refresh(String value) {
    }

    public void logout(String value) {
    }

    public void notifyChanged(String value) {
    }

    public void clearCache(String value) {
    }

    public void validate(String value) {
    }
}
