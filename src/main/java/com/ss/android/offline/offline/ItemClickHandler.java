/*
 * Routes a long press on a list row to the fragment, which opens the delete menu for that
 * position; returning true marks the event handled.
 */
package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.OnItemLongClickListener;

class ItemClickHandler implements OnItemLongClickListener<RecyclerView.ViewHolder> {
    final OfflineFragment fragment;

    ItemClickHandler(OfflineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder holder, int position) {
        this.fragment.showItemMenu(position);
        return true;
    }
}
