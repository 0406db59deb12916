/*
 * Holder of seven strings, each with a getter that returns what its setter last stored. Nothing is
 * validated, so email and phone may hold any text, and every field is null until set.
 */
package ir.dormeVio.okhttp.Modles;

/**
 * One contact entry: an id, a value with its name and kind, or, for an agency, the column index
 * (email), the label (phone) and the value (lastName).
 */
public class SettingsRecord {

    /**
     * Package-private, so other classes in ir.dormeVio.okhttp.Modles can read and write these
     * fields directly, bypassing the setters.
     */
    String id, value, name, itemKind, email, phone, lastName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItemKind() {
        return itemKind;
    }

    public void setItemKind(String itemKind) {
        this.itemKind = itemKind;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
