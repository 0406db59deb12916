/*
 * Stand-in for the PullToLoadView library's PullCallback (not served by a registry this build
 * reaches): what a PullToLoadView asks of its owner when the list is pulled down or scrolled to
 * its end.
 */
package ir.srx.widget;

public interface PullCallback {

    /** The list was scrolled to its last items: load the next page, then call setComplete(). */
    void onLoadMore();

    /** The list was pulled down (or initLoad() was called): reload, then call setComplete(). */
    void onRefresh();

    /** True while a load is running; no load-more is started then. */
    boolean isLoading();

    /** True when there is nothing more to load; no load-more is started then. */
    boolean hasLoadedAllItems();
}
