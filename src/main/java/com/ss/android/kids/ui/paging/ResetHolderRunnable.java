/*
 * Posted by FooterViewHolder.showLoading to resize the indicator row through UIUtils.updateLayout
 * with 0 in place of pixelOffset.
 */
package com.ss.android.kids.ui.paging;

import com.bytedance.common.utility.UIUtils;

class ResetHolderRunnable implements Runnable {
    final PagingAdapter.FooterViewHolder holder;
    ResetHolderRunnable(PagingAdapter.FooterViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        UIUtils.updateLayout(holder.itemView, 0, -1);
    }
}
