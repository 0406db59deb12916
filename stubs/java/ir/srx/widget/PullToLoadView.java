/*
 * Stand-in for the PullToLoadView library (not served by a registry this build reaches): a
 * RecyclerView inside a SwipeRefreshLayout for pull to refresh, with a small ProgressBar at the
 * bottom shown while the next page is loaded when the list is scrolled to its end.
 */
package ir.srx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PullToLoadView extends FrameLayout {

    /** Load-more starts when the last visible item is this close to the end of the list. */
    private static final int LOAD_MORE_THRESHOLD = 2;

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final ProgressBar loadMoreProgress;

    private PullCallback callback;
    private boolean loadMoreEnabled = true;
    /** Set when onLoadMore() has been called and cleared by setComplete(), against double calls. */
    private boolean loadingMore;

    private final Runnable loadMoreCheck = new Runnable() {
        @Override
        public void run() {
            maybeLoadMore();
        }
    };

    public PullToLoadView(Context context) {
        this(context, null);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.addView(recyclerView);
        addView(swipeRefreshLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadMoreProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadMoreProgress.setIndeterminate(true);
        loadMoreProgress.setVisibility(GONE);
        int margin = Math.round(8 * getResources().getDisplayMetrics().density);
        LayoutParams progressParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        progressParams.bottomMargin = margin;
        addView(loadMoreProgress, progressParams);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (callback == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                loadingMore = false;
                loadMoreProgress.setVisibility(GONE);
                callback.onRefresh();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy >= 0) {
                    // Checked after the scroll or layout pass, so the callback may change the
                    // adapter.
                    view.removeCallbacks(loadMoreCheck);
                    view.post(loadMoreCheck);
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setPullCallback(PullCallback callback) {
        this.callback = callback;
    }

    /** Turns the load-more at the end of the list on or off (pull to refresh stays on). */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
            loadMoreProgress.setVisibility(GONE);
        }
    }

    /** Shows the refresh spinner and asks the callback for the first load. */
    public void initLoad() {
        if (callback == null) {
            return;
        }
        loadingMore = false;
        loadMoreProgress.setVisibility(GONE);
        // Set before calling back, so a callback that finishes at once (setComplete() inside
        // onRefresh()) does not leave the spinner running.
        swipeRefreshLayout.setRefreshing(true);
        callback.onRefresh();
    }

    /** Ends a refresh or a load-more: hides both spinners. */
    public void setComplete() {
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        loadMoreProgress.setVisibility(GONE);
    }

    private void maybeLoadMore() {
        if (!loadMoreEnabled || callback == null || loadingMore
                || swipeRefreshLayout.isRefreshing()) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        int total = manager.getItemCount();
        if (total == 0) {
            return;
        }
        int lastVisible = lastVisiblePosition(manager);
        if (lastVisible == RecyclerView.NO_POSITION || lastVisible < total - 1 - LOAD_MORE_THRESHOLD) {
            return;
        }
        if (callback.isLoading() || callback.hasLoadedAllItems()) {
            return;
        }
        loadingMore = true;
        loadMoreProgress.setVisibility(VISIBLE);
        callback.onLoadMore();
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }
}
