/*
 * Groups three arrays from one result, namely production events, their shifts and their types,
 * together with a boolean status; each array is null when not set.
 */
package models;

public class EventProductions {
    EventProduction[] eventsProductive;
    EventProductiveShift[] eventsProductiveShift;
    EventProductiveType[] eventsProductiveType;
    boolean status;

    public EventProduction[] getEventsProductive() {
        return eventsProductive;
    }

    public EventProductiveShift[] getEventsProductiveShift() {
        return eventsProductiveShift;
    }

    public EventProductiveType[] getEventsProductiveType() {
        return eventsProductiveType;
    }

    public boolean getStatus() {
        return status;
    }
}
