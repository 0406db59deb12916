/*
 * Holds one competition: name, start and end date and time strings, an int status, cType, menu and
 * package ids, and a nested array of CompetitionQuestion entries, each of which carries its own
 * answers.
 */
package models;

public class Competition {
    /**
     * The field keeps the capitalised name StartDate, while its getter is getStartDate.
     */
    String StartDate;
    int cType;
    CompetitionQuestion[] competition_questions;
    String created_at;
    int creatorId;
    String deleted_at;
    String endDate;
    String endTime;
    int id;
    int menuId;
    String name;
    int packageId;
    String startTime;
    /**
     * status here is an int, unlike the boolean status in the wrapper classes, so it can hold more
     * than two values.
     */
    int status;
    String updated_at;

    public CompetitionQuestion[] getCompetitionQuestions() {
        return competition_questions;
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

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getName() {
        return name;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public int getCType() {
        return cType;
    }
}
