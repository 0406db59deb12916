/*
 * Pagination calls getPosition after every scroll to measure how close the list is to its end.
 */
package ir.dormeVio.testcalendar.recycler.pagination;

/**
 * Tells Pagination the position of the last visible row.
 */
public interface EndPositionSource {
    int getPosition();
}
