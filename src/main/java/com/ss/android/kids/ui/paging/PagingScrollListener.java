/*
 * Scroll listener for a PagingRecyclerView whose adapter is a PagingAdapter. onScrolled records
 * the first and last visible positions, and when scrolling comes to rest onScrollStateChanged asks
 * the adapter to load at the top, the bottom or both. triggerLoad itself ignores an edge that is
 * not enabled and ACTIVE.
 */
package com.ss.android.kids.ui.paging;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class PagingScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is also a LinearLayoutManager; any other layout manager is cast to
        // StaggeredGridLayoutManager and must be one.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager)
                    .findLastVisibleItemPosition();
            firstVisible = ((LinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
        } else { //not LinearLayoutManager => StaggeredGridLayoutManager
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
            // The per-column arrays are sized to the span count on first use and reused on later
            // scrolls.
            if (firstVisiblePositions == null) {
                firstVisiblePositions = new int[staggeredManager.getSpanCount()];
            }
            if (lastVisiblePositions == null) {
                lastVisiblePositions = new int[staggeredManager.getSpanCount()];
            }
            staggeredManager.findFirstVisibleItemPositions(firstVisiblePositions);
            staggeredManager.findLastVisibleItemPositions(lastVisiblePositions);
            firstVisible = findEdgePosition(firstVisiblePositions, true);
            lastVisible = findEdgePosition(lastVisiblePositions, false);
        }
    }

    /**
     * Both start at 0, so an idle state reached before any onScrolled call treats the list as
     * being at the top.
     */
    private int firstVisible;
    private int lastVisible;
    private int[] firstVisiblePositions;
    private int[] lastVisiblePositions;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleCount = layoutManager.getChildCount();
        int totalCount = layoutManager.getItemCount();

        // Nothing happens while no children are laid out; the casts require the view to be a
        // PagingRecyclerView with a PagingAdapter.
        if (visibleCount > 0) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                PagingAdapter adapter = (PagingAdapter) recyclerView.getAdapter();
                PagingRecyclerView pagingRecyclerView = (PagingRecyclerView) recyclerView;

                // 0 or less also covers the -1 that the layout managers return when no position is
                // found.
                if (firstVisible <= 0) {
                    adapter.triggerLoad(pagingRecyclerView,
                            1);
                }

                // The pre-decrement turns the count into the last position: with 7 rows,
                // lastVisible 6 reaches the footer and triggers the bottom load. Both edges can
                // fire in one call when every row fits on screen.
                if (lastVisible >= --totalCount) {
                    adapter.triggerLoad(pagingRecyclerView,
                            2);
                }
            }
        }
    }

    /**
     * Returns the smallest entry when findFirst is true and the largest otherwise, seeded with the
     * first entry; columns at {4, 2, 5} give 2 as the first.
     */
    private int findEdgePosition(int[] positions, boolean findFirst) {
        int detectedEdge = positions[0];
        for (int detectedPosition : positions) {
            if (findFirst) {
                detectedEdge = detectedPosition < detectedEdge ? detectedPosition : detectedEdge;
            } else {
                detectedEdge = detectedPosition > detectedEdge ? detectedPosition : detectedEdge;
            }
        }
        return detectedEdge;
    }
}
