/*
 * Wraps an array of Competition entries with a boolean status flag.
 */
package models;

/**
 * آرجی سون:competition
 * خواندن اطلاعات مسابقه
 */
public class Competitions {
    Competition[] competition;
    boolean status;

    public Competition[] getCompetition() {
        return competition;
    }

    public boolean getStatus() {
        return status;
    }
}
