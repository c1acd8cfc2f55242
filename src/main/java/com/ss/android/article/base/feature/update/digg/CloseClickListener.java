package com.ss.android.article.base.feature.update.digg;

import android.view.View;

/**
 * The close button of CommentDetailDialog: dismisses with reason -5 (logged as close_button) and
 * the exit animation.
 */
class CloseClickListener implements View.OnClickListener {
    final CommentDetailDialog dialog;

    CloseClickListener(CommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss(-5, true);
    }
}
