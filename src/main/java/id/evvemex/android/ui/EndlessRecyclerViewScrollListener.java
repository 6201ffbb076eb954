package id.evvemex.android.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the lists: asks for the next page (onLoadMore) when the last rows come into view,
 * and tells after every scroll or layout whether the first row is fully visible (onFirstItemVisible, used
 * to allow pull-to-refresh only at the top). resetState forgets the pages when the list is reloaded.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /** Rows left below the last visible one when the next page is asked for. */
    private static final int VISIBLE_THRESHOLD = 5;
    private static final int STARTING_PAGE_INDEX = 0;

    private final LinearLayoutManager layoutManager;
    private final int visibleThreshold;
    private int currentPage = STARTING_PAGE_INDEX;
    private int previousTotalItemCount = 0;
    /** True while the page asked for last has not arrived yet. */
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        int spans = layoutManager instanceof GridLayoutManager
            ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        this.visibleThreshold = VISIBLE_THRESHOLD * spans;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        onFirstItemVisible(totalItemCount == 0 || firstVisible == 0);

        // The list was cleared or shrank: start again from the first page.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = STARTING_PAGE_INDEX;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        // The list grew: the page asked for has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (!loading && lastVisible + visibleThreshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    /** Call when the list is emptied to load it again from the first page. */
    public void resetState() {
        currentPage = STARTING_PAGE_INDEX;
        previousTotalItemCount = 0;
        loading = true;
    }

    /** The list needs page [page] (counted from 1); it holds totalItemsCount rows so far. */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    /** Whether the first row is fully in view (also true for an empty list). */
    public abstract void onFirstItemVisible(boolean visible);
}
