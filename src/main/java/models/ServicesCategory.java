/*
 * Holds one service category: title, description, icon, rank and timestamps. It has a getter and a
 * setter for each of its nine fields, so a category can be built field by field. Setters store
 * values as given, with no checks on rank or the date strings.
 */
package models;

public class ServicesCategory {

    // vars //
    String created_at;
    String deleted_at;
    String description;
    String icon;
    int id;
    int packageId;
    /**
     * Plain integer; nothing here sorts by it or limits its range.
     */
    int rank;
    String title;
    String updated_at;
    // vars //

    // getters //
    public String getCreatedAt() {
        return created_at;
    }

    public String getDeletedAt() {
        return deleted_at;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getRank() {
        return rank;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    // getters //
    // setters //

    public void setCreatedAt(String created_at){
        this.created_at = created_at;
    }

    public void setDeletedAt(String deleted_at){
        this.deleted_at = deleted_at;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public void setIcon(String icon){
        this.icon = icon;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setPackageId(int packageId){
        this.packageId = packageId;
    }

    public void setRank(int rank){
        this.rank = rank;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setUpdatedAt(String updated_at){
        this.updated_at = updated_at;
    }
    // setters //

}
