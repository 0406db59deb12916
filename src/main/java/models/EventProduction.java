/*
 * Holds one production-calendar event: title, type, a holiday flag, day, month and year, a
 * shiftId, and package and subscriber group ids, read through getters only.
 */
package models;

public class EventProduction {
    String created_at;
    int creatorId;
    /**
     * day and month are Strings while year is an int.
     */
    String day;
    String deleted_at;
    int holiday;
    int id;
    String month;
    int packageId;
    /**
     * shiftId is a plain int; nothing here looks it up among the EventProductiveShift entries held
     * in EventProductions.
     */
    int shiftId;
    String subscriberGroupId;
    String title;
    String type;
    String updated_at;
    int year;

    public String getCreatedAt() {
        return created_at;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getDay() {
        return day;
    }

    public String getDeletedAt() {
        return deleted_at;
    }

    public int getHoliday() {
        return holiday;
    }

    public int getId() {
        return id;
    }

    public String getMonth() {
        return month;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getShiftId() {
        return shiftId;
    }

    public String getSubscriberGroupId() {
        return subscriberGroupId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public int getYear() {
        return year;
    }
}
