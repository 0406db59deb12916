package ir.dormeVio.testcalendar;

/**
 * Plain holder for one contact's text fields, all optional and null until set. The reserveSlot
 * methods keep nothing, so values passed to them are dropped.
 */
public class Contact2 {

    /**
     * Fields are package-private, so classes in this package can read them directly as well as
     * through the getters.
     */
    String name, phone, email, address, company, notes, website, nickname, birthday;

    public Contact2() {
    }

    public String getBirthday() {
        return birthday;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getNotes() {
        return notes;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getNickname() {
        return nickname;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Takes no action. Callers may pass any value, including null.
     */
    public void reserveSlotA(String A) {
    }

    public void reserveSlotB(String B) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void reserveSlotC(String C) {
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void reserveSlotD(String D) {
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void reserveSlotE(String E) {
    }

    public void reserveSlotF(String F) {
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void reserveSlotG(String G) {
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
