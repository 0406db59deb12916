/*
 * Serializable holder for one status entry made of code, label, value, status and type strings.
 * setId and setMenuId store nothing, and label can be set but is read only through the
 * package-visible field.
 */
package ir.dormeVio.testcalendar;

import java.io.Serializable;

public class StatusRecord implements Serializable {
    /**
     * All five fields are Strings, so code, value and status compare as text.
     */
    String code, label, value, status, type;

    public StatusRecord() {
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMenuId(String menuId) {
    }

    public void setType(String type) {
        this.type = type;
    }
}
