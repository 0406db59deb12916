/*
 * Carries a rank value together with a hardwareIdentity string, both set once by the constructor.
 */
package requests;

/**
 * JSON body of a content frame's rank.
 */
public class FrameRank {
    int rank;
    String hardwareIdentity;

    public FrameRank(int rank, String hardwareIdentity) {
        this.rank = rank;
        this.hardwareIdentity = hardwareIdentity;
    }
}
