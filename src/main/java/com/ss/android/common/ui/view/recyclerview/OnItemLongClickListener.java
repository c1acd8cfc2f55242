package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Told about a long click on a row; returns true when it consumed it.
 */
public interface OnItemLongClickListener<VH extends RecyclerView.ViewHolder> {
    boolean onItemLongClick(RecyclerView.Adapter<VH> adapter, VH holder, int position);
}
