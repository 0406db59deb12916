/*
 * Holds one news item: title, summary, content, image, link and source, a category id, package and
 * creator ids, timestamps, and a nested NewsGalleries array.
 */
package models;

/**
 * لیست در آرجی سون:news
 * دریافت اخبار
 */
public class News {
    /**
     * cat_id is read through getCatId and defaults to 0 when not set.
     */
    int cat_id;
    String content;
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    String image;
    String link;
    /**
     * news_gallery is null when not set, so callers should check it before looping over
     * getNewsGallery.
     */
    NewsGalleries[] news_gallery;
    int packageId;
    String source;
    String summary;
    String title;
    String updated_at;

    public int getCatId() {
        return cat_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getDeletedAt() {
        return deleted_at;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public NewsGalleries[] getNewsGallery() {
        return news_gallery;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getSource() {
        return source;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}
