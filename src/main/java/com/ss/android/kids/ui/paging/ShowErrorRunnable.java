/*
 * Posted by showError to size the row with pixelOffset, swap the progress view for the error view
 * and make the whole row clickable to retry that edge's load.
 */
package com.ss.android.kids.ui.paging;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class ShowErrorRunnable implements Runnable {
    final PagingAdapter.FooterViewHolder holder;
    ShowErrorRunnable(PagingAdapter.FooterViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        UIUtils.updateLayout(holder.itemView, holder.pixelOffset, -1);
        holder.progressView.setVisibility(View.GONE);
        holder.errorView.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(new RetryClickListener(this));
    }
}
