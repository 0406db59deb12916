/*
 * Holds its Pagination so that finish can clear the loading flag, which lets a later scroll send
 * another request unless allLoaded is now true.
 */
package ir.dormeVio.testcalendar.recycler.pagination;

/**
 * One request for a page. finish(true) means there are no more pages.
 */
public class LoadRequest {

    private final Pagination pagination;

    LoadRequest(Pagination pagination) {
        this.pagination = pagination;
    }

    public void finish(boolean allLoaded) {
        pagination.loading = false;
        pagination.allLoaded = allLoaded;
    }
}
