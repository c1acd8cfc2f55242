/*
 * Posted by showContent to size the row with pixelOffset, make the row and its progress view
 * visible, hide the error view and remove any retry click handler left from the error state.
 */
package com.ss.android.kids.ui.paging;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class ShowContentRunnable implements Runnable {
    final PagingAdapter.FooterViewHolder holder;
    ShowContentRunnable(PagingAdapter.FooterViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        UIUtils.updateLayout(holder.itemView, holder.pixelOffset, -1);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.progressView.setVisibility(View.VISIBLE);
        holder.errorView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
    }
}
