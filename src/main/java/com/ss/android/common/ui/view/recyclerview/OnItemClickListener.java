package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Told about a click on a row; returns true when it handled it.
 */
public interface OnItemClickListener<VH extends RecyclerView.ViewHolder> {
    boolean onItemClick(RecyclerView.Adapter<VH> adapter, VH holder, int position);
}
