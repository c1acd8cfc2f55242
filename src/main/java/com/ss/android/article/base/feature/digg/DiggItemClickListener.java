package com.ss.android.article.base.feature.digg;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.OnItemLongClickListener;

/**
 * A long press on a liked video offers to delete it (a tap opens the video).
 */
class DiggItemClickListener implements OnItemLongClickListener<RecyclerView.ViewHolder> {
    final DiggFragment fragment;

    DiggItemClickListener(DiggFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder holder, int position) {
        // The header count is added here and subtracted again in showDeleteDialog, so the adapter
        // index is what reaches the dialog.
        fragment.showDeleteDialog(position + fragment.recyclerView.getHeaderViewsCount());
        return false;
    }
}
