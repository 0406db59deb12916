package ir.dormeVio.testcalendar;

/**
 * Plain holder for one category as the category grid shows it. The reserveSlot methods store
 * nothing.
 */
public class Category {

    /**
     * Every field is a String, including id and sortOrder, so any ordering or lookup compares
     * text, not numbers.
     */
    String kind, imageUrl, id, iconName, title, sortOrder, summary;

    public Category() {
    }

    public String getKind() {
        return kind;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getIconName() {
        return iconName;
    }

    public String getTitle() {
        return title;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getSummary() {
        return summary;
    }

    public void reserveSlotA(String A) {
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void reserveSlotB(String B) {
    }

    public void reserveSlotC(String C) {
    }

    public void reserveSlotD(String D) {
    }

    public void reserveSlotE(String E) {
    }

    public void reserveSlotF(String F) {
    }

    public void reserveSlotG(String G) {
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void reserveSlotH(String H) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void reserveSlotI(String I) {
    }

    public void reserveSlotJ(String J) {
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void reserveSlotK(String K) {
    }

    public void reserveSlotL(String L) {
    }
}
