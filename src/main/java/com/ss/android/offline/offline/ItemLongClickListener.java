/*
 * Turns a long press on a list row into the fragment's delete dialog for that position. It returns
 * true for every long press.
 */
package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.OnItemLongClickListener;

class ItemLongClickListener implements OnItemLongClickListener<RecyclerView.ViewHolder> {
    final CacheListFragment fragment;

    ItemLongClickListener(final CacheListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder viewHolder, int position) {
        fragment.showDeleteDialog(position);
        return true;
    }
}
