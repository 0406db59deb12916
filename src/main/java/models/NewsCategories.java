package models;

/**
 * آرجی سون: newsCat
 * مربوط به دریافت لیست گروهبندی اخبار
 */
public class NewsCategories {
    /**
     * Key is newsCat; the field name must stay so.
     */
    NewsCategory[] newsCat;
    boolean status;

    public NewsCategory[] getNewsCat() {
        return newsCat;
    }

    public boolean getStatus() {
        return status;
    }
}
