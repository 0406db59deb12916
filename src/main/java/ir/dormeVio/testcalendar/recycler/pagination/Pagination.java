/*
 * Every scroll event runs checkEnd, which requests a page only when no request is open, not all
 * pages are loaded and an adapter is attached. LoadRequest.finish resets the two flags that
 * Pagination shares with it.
 */
package ir.dormeVio.testcalendar.recycler.pagination;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads a RecyclerView's list page by page: when the last visible row comes within the loading
 * threshold of the end of the list, the callbacks are asked for the next page, one request at a
 * time, until a request finishes with all pages loaded. Mode and layout type are kept as given.
 */
public class Pagination {

    final RecyclerView recyclerView;
    final int loadingThreshold;
    final EndPositionSource endPositionSource;
    final LoadCallbacks callbacks;
    /**
     * Set when a request goes out and cleared only by LoadRequest.finish; while it is true,
     * scrolls request nothing.
     */
    boolean loading;
    /**
     * Once finish(true) sets this flag, checkEnd returns early on every later scroll.
     */
    boolean allLoaded;

    Pagination(Builder builder) {
        recyclerView = builder.recyclerView;
        loadingThreshold = builder.loadingThreshold;
        endPositionSource = builder.endPositionSource;
        callbacks = builder.callbacks;
        // The listener is registered in the constructor, so building a Pagination starts the
        // watching; setRecyclerView must come before build, because a null recyclerView throws
        // here.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                checkEnd();
            }
        });
    }

    void checkEnd() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (loading || allLoaded || adapter == null) {
            return;
        }
        // Counts the rows left after the last visible one as itemCount - 1 - position. With 20
        // items, the last visible row at 17 and a threshold of 2, 20 - 1 - 17 = 2 ≤ 2, so a page
        // is requested; at position 16 the gap is 3 and nothing happens.
        if (adapter.getItemCount() - 1 - endPositionSource.getPosition() <= loadingThreshold) {
            // Set before the callback runs, so a finish called synchronously inside
            // onLoadRequested still leaves the flag cleared.
            loading = true;
            callbacks.onLoadRequested(new LoadRequest(this));
        }
    }

    public static class Builder {
        RecyclerView recyclerView;
        int loadingThreshold;
        int mode;
        int layoutType;
        EndPositionSource endPositionSource;
        StartPositionSource startPositionSource;
        LoadCallbacks callbacks;

        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder setLoadingThreshold(int loadingThreshold) {
            this.loadingThreshold = loadingThreshold;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setLayoutType(int layoutType) {
            this.layoutType = layoutType;
            return this;
        }

        public Builder setEndPositionSource(EndPositionSource endPositionSource) {
            this.endPositionSource = endPositionSource;
            return this;
        }

        public Builder setStartPositionSource(StartPositionSource startPositionSource) {
            this.startPositionSource = startPositionSource;
            return this;
        }

        public Builder setCallbacks(LoadCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Pagination build() {
            return new Pagination(this);
        }
    }
}
