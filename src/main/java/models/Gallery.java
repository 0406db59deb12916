/*
 * Holds one gallery item: image and thumbnail references, image and album titles, a galleryType
 * string, a rank, and menu and package ids, read through getters only.
 */
package models;

public class Gallery {
    /**
     * albumTitle is stored on each item, so items in the same album each repeat it; there is no
     * separate album object here.
     */
    String albumTitle;
    String created_at;
    int creatorId;
    String deleted_at;
    /**
     * galleryType is a free string, and no allowed values are enforced here.
     */
    String galleryType;
    int id;
    String image;
    String imageTitle;
    int menuId;
    int packageId;
    int rank;
    String thumbnail;
    String updated_at;

    public String getAlbumTitle() {
        return albumTitle;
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

    public String getGalleryType() {
        return galleryType;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getRank() {
        return rank;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}
