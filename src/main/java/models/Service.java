/*
 * Holds one service entry with category, title, summary, content and image. Unlike most models
 * here, it has a setter for each of its eleven fields. Code can therefore build or change a
 * Service field by field without parsing JSON. Getters use camel case while some fields keep
 * underscore names, such as category_id.
 */
package models;

public class Service {

    // vars //
    int category_id;
    String content;
    /**
     * Dates are stored as strings as given; setters accept any string without checking it.
     */
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    String image;
    int packageId;
    String summary;
    String title;
    String updated_at;
    // vars //

    // getters //
    public int getCategoryId() {
        return category_id;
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

    public int getPackageId() {
        return packageId;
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
    // getters //

    // setters //
    public void setCategoryId(int category_id){
        this.category_id = category_id;
    }

    public void setContent(String content){
        this.content = content;
    }

    public void setCreatedAt(String created_at){
        this.created_at = created_at;
    }

    public void setCreatorId(int creatorId){
        this.creatorId = creatorId;
    }

    public void setDeletedAt(String deleted_at){
        this.deleted_at = deleted_at;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setImage(String image){
        this.image = image;
    }

    public void setPackageId(int packageId){
        this.packageId = packageId;
    }

    public void setSummary(String summary){
        this.summary = summary;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setUpdatedAt(String updated_at){
        this.updated_at = updated_at;
    }
    // setters //

}
