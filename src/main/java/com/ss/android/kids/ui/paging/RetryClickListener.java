/*
 * Click handler on an error row that asks the owning PagingRecyclerView to retry loading for that
 * row's edge: 1 for top, 2 for bottom.
 */
package com.ss.android.kids.ui.paging;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ShowErrorRunnable errorTask;
    RetryClickListener(ShowErrorRunnable task) {
        this.errorTask = task;
    }
    @Override
    public void onClick(View view) {
        errorTask.holder.getPagingAdapter().pagingView.retryLoad(errorTask.holder.state);
    }
}
