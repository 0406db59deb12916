/*
 * Holds one banner entry with title, url, rank, package and creator ids and timestamps. Each field
 * has a getter and a setter that stores the value as given, without checks.
 */
package models;

public class Banner {
    String created_at;
    int creatorId;
    String deleted_at;
    int id;
    int packageId;
    /**
     * rank defaults to 0 when never set.
     */
    int rank;
    /**
     * title and url are private while the other fields are package-private, so classes in models
     * can reach the rest directly but must use getTitle, setTitle, getUrl and setUrl for these
     * two.
     */
    private String title;
    String updated_at;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public void setDeletedAt(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
