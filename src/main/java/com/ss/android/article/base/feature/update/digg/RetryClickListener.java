package com.ss.android.article.base.feature.update.digg;

import android.view.View;

/**
 * The retry view of CommentDetailDialog, shown when the update could not be loaded: hides itself
 * and loads the update again.
 */
class RetryClickListener implements View.OnClickListener {
    final CommentDetailDialog dialog;

    RetryClickListener(CommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        dialog.refreshDetail();
    }
}
