package com.ss.android.article.base.feature.digg;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.OnItemClickListener;

class DiggItemClickListener implements OnItemClickListener<RecyclerView.ViewHolder> {
    final DiggFragment fragment;

    DiggItemClickListener(DiggFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder holder, int position) {
        // The header count is added here and subtracted again in showDeleteDialog, so the adapter
        // index is what reaches the dialog.
        fragment.showDeleteDialog(position + fragment.recyclerView.getHeaderViewsCount());
        return false;
    }
}
