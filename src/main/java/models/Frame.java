/*
 * Holds one frame of a menu: its frameNumber, menu and package ids, the Content items it shows,
 * its published comments and its FrameRank votes, along with a rank average and a rank count.
 */
package models;

/**
 * لیست در آرجی جیسون: frames
 * مربوط به دریافت لیست فریمهای یک منو
 */
public class Frame {
    Content[] contents;
    String created_at;
    int creatorId;
    String deleted_at;
    int frameNumber;
    FrameRank[] frame_ranks;
    int id;
    int menuId;
    int packageId;
    Comment[] publishedComments;
    /**
     * rankAvg and rankCount are stored as given and are not computed from frame_ranks here, so
     * they can differ from that array's length or mean.
     */
    float rankAvg;
    int rankCount;
    String updated_at;

    public Comment[] getPublishedComments() {
        return publishedComments;
    }

    public Content[] getContents() {
        return contents;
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

    public int getFrameNumber() {
        return frameNumber;
    }

    public FrameRank[] getFrameRanks() {
        return frame_ranks;
    }

    public int getId() {
        return id;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getPackageId() {
        return packageId;
    }

    public float getRankAvg() {
        return rankAvg;
    }

    public int getRankCount() {
        return rankCount;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}
