/*
 * Pagination calls this once per page, and never again while an earlier request is unfinished.
 */
package ir.dormeVio.testcalendar.recycler.pagination;

/**
 * Asked for the next page; the page is appended and then request.finish(...) is called.
 */
public interface LoadCallbacks {
    void onLoadRequested(LoadRequest request);
}
