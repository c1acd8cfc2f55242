/*
 * Routes a tap on a list row to the adapter, which plays the cached video at that position;
 * returning true marks the click handled.
 */
package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.OnItemClickListener;

class ItemAttachListener implements OnItemClickListener<RecyclerView.ViewHolder> {
    final OfflineAdapter adapter;

    ItemAttachListener(OfflineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter.playCachedVideo(position, holder);
        return true;
    }
}
