/*
 * Holds one gallery item with a URL, a thumbnail and owner id and type fields. Getters are camel
 * case while the fields keep underscore names. Any name-matching mapper depends on the field
 * names, not the getters.
 */
package models;

public class NewsGalleries {

    // vars //
    String created_at;
    /**
     * No setter exists for this field or for updated_at, so on a hand-built object both stay null.
     */
    String deleted_at;
    int id;
    /**
     * Paired with newsGallery_type, which is a string naming the kind of owner this id refers to.
     */
    int newsGallery_id;
    String newsGallery_type;
    String thumbnail;
    String updated_at;
    String url;
    // vars //

    // getters //
    public String getCreatedAt() {
        return created_at;
    }

    public String getDeletedAt() {
        return deleted_at;
    }

    public int getId() {
        return id;
    }

    public int getNewsGalleryId() {
        return newsGallery_id;
    }

    public String getNewsGalleryType() {
        return newsGallery_type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }
    // getters //

    // setters //
    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewsGalleryId(int newsGallery_id) {
        this.newsGallery_id = newsGallery_id;
    }

    public void setNewsGalleryType(String newsGallery_type) {
        this.newsGallery_type = newsGallery_type;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    // setters //

}
