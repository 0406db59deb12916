/*
 * Pagination.Builder accepts an implementation through setStartPositionSource.
 */
package ir.dormeVio.testcalendar.recycler.pagination;

/**
 * Tells Pagination the position of the first visible row.
 */
public interface StartPositionSource {
    int getPosition();
}
