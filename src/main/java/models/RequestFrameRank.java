/*
 * Holds a rating count and average as strings with a status flag; callers parse before computing.
 */
package models;

public class RequestFrameRank {

    // vars //
    String count;
    String rankAvg;
    boolean status;
    // vars //

    // getters //
    public String getCount() {
        return count;
    }

    public String getRankAvg() {
        return rankAvg;
    }

    public boolean getStatus() {
        return status;
    }
    // getters //

}
