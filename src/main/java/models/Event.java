/*
 * Holds one calendar event: title, type and eventType, a holiday flag, day and month as strings
 * but year as an int, plus package and subscriber group ids.
 */
package models;

public class Event {
    String created_at;
    int creatorId;
    /**
     * day and month are Strings while year is an int, so building a date from them requires
     * parsing the first two.
     */
    String day;
    String deleted_at;
    int eventType;
    /**
     * holiday is an int flag that reads 0 when unset.
     */
    int holiday;
    int id;
    String month;
    int packageId;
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

    public int getEventType() {
        return eventType;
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
