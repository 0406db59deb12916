/*
 * Holds one rating of a frame: the frameId it targets, an int rank, a hardwareIdentity string and
 * timestamps, read through getters only.
 */
package models;

/**
 * لیست در آرجی جسون: frame_ranks
 * مربوط به دریافت اطلاعات ارزیابی یک فریم
 */
public class FrameRank {
    String created_at;
    int creatorId;
    String deleted_at;
    int frameId;
    String hardwareIdentity;
    int id;
    /**
     * rank has no range check here, and an unset value reads as 0.
     */
    int rank;
    String updated_at;

    public String getCreatedAt() {
        return created_at;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getDeletedAt() {
        return deleted_at;
    }

    public int getFrameId() {
        return frameId;
    }

    public String getHardwareIdentity() {
        return hardwareIdentity;
    }

    public int getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}
