package com.ss.android.kids.ui.paging;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that pages at both ends: setAdapter wraps the given adapter in a PagingAdapter
 * (header slot at 0, footer slot last) and a PagingScrollListener asks the PagingListener for the
 * head (1) or tail (2) page when the matching slot comes into view.
 */
public class PagingRecyclerView extends RecyclerView {

    /**
     * Told to load the page of one end: 1 for the head, 2 for the tail.
     */
    public interface PagingListener {
        void onPaging(PagingRecyclerView recyclerView, int state);
    }

    private PagingAdapter pagingAdapter;
    private PagingListener pagingListener;
    private FullSpanSizeLookup spanLookup;
    private GridLayoutManager.SpanSizeLookup baseSpanLookup;
    private boolean topEnabled = false;
    private boolean bottomEnabled = true;

    public PagingRecyclerView(Context context) {
        this(context, null);
    }

    public PagingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new PagingScrollListener());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            pagingAdapter = null;
            super.setAdapter(null);
            return;
        }
        pagingAdapter = new PagingAdapter(getContext(), this, (Adapter<ViewHolder>) adapter);
        pagingAdapter.setLoadEnabled(topEnabled, bottomEnabled);
        if (pagingListener != null) {
            pagingAdapter.setPagingListener(pagingListener);
        }
        super.setAdapter(pagingAdapter);
        applySpanLookup(getLayoutManager());
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        applySpanLookup(layout);
    }

    /**
     * In a grid, the header and footer slots take a whole row.
     */
    private void applySpanLookup(LayoutManager layout) {
        if (pagingAdapter != null && layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            if (spanLookup != null && lookup == spanLookup) {
                lookup = baseSpanLookup;
            }
            if (!(lookup instanceof FullSpanSizeLookup)) {
                baseSpanLookup = lookup;
                spanLookup = new FullSpanSizeLookup(pagingAdapter, grid.getSpanCount(), lookup);
                grid.setSpanSizeLookup(spanLookup);
            }
        }
    }

    public void setOnPagingListener(PagingListener listener) {
        this.pagingListener = listener;
        if (pagingAdapter != null) {
            pagingAdapter.setPagingListener(listener);
        }
    }

    /**
     * Turns paging of the head and tail ends on or off.
     */
    public void setPagingEnabled(boolean enableTop, boolean enableBottom) {
        this.topEnabled = enableTop;
        this.bottomEnabled = enableBottom;
        if (pagingAdapter != null) {
            pagingAdapter.setLoadEnabled(enableTop, enableBottom);
            pagingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * There is more to load at this end (1 head, 2 tail): its slot shows progress again.
     */
    public void enablePaging(int state) {
        boolean wasEnabled = state == 1 ? topEnabled : bottomEnabled;
        if (state == 1) {
            topEnabled = true;
        } else if (state == 2) {
            bottomEnabled = true;
        }
        if (pagingAdapter != null) {
            if (!wasEnabled) {
                // only the side that was off changes; a pending load of the other side stays
                pagingAdapter.setLoadEnabled(topEnabled, bottomEnabled);
            }
            pagingAdapter.activateLoadingHolder(state);
        }
    }

    /**
     * Nothing more at this end (1 head, 2 tail): its slot collapses and no load is asked for.
     */
    public void disablePaging(int state) {
        if (pagingAdapter != null) {
            pagingAdapter.deactivateLoadingHolder(state);
        }
    }

    /**
     * Asks again for the page of the end whose error slot was tapped.
     */
    public void retryLoad(int state) {
        if (pagingAdapter != null) {
            pagingAdapter.activateLoadingHolder(state);
            pagingAdapter.triggerLoad(this, state);
        }
    }

    /**
     * Position in this view of the inner adapter's position (past the header slot).
     */
    public int toAdapterPosition(int innerPosition) {
        return pagingAdapter != null ? pagingAdapter.toOuterPosition(innerPosition) : innerPosition;
    }
}
