/*
 * Forwards each change reported by the content adapter to the PagingAdapter that wraps it, adding
 * one to every position to skip the header row; a full data change is forwarded as is.
 */
package com.ss.android.kids.ui.paging;

import android.support.v7.widget.RecyclerView;

class PagingDataObserver extends RecyclerView.AdapterDataObserver {
    final PagingAdapter adapter;
    PagingDataObserver(PagingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        // E.g. content items 0 to 2 changing become outer items 1 to 3; item counts stay the same.
        adapter.notifyItemRangeChanged(positionStart + 1,
                itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        adapter.notifyItemRangeChanged(positionStart + 1, itemCount,
                payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart + 1, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // Only the moved item's start and end positions are shifted and forwarded.
        adapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
    }
}
