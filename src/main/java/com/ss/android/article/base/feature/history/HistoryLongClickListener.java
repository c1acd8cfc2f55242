/*
 * Turns a long press on a history row into the delete dialog. The header count added here is
 * subtracted again in showDeleteDialog, so feedAdapter.getItem sees the adapter's own position.
 * For example, position 3 with one header is passed as 4 and looked up as 3.
 */
package com.ss.android.article.base.feature.history;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.OnItemLongClickListener;

class HistoryLongClickListener implements OnItemLongClickListener<RecyclerView.ViewHolder> {

    final VideoHistoryFragment fragment;

    HistoryLongClickListener(VideoHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder holder, int position) {
        fragment.showDeleteDialog(position + fragment.recyclerView.getHeaderViewsCount());
        return false;
    }

}
