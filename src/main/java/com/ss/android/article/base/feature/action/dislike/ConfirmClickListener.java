package com.ss.android.article.base.feature.action.dislike;

import android.view.View;

/**
 * The confirm button of the dislike dialog: the chosen reasons are already marked on the filter
 * words, so the callback is told to apply the dislike and the dialog closes.
 */
class ConfirmClickListener implements View.OnClickListener {

    final ActionHelper helper;

    ConfirmClickListener(ActionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (helper.callback != null) {
            helper.callback.onAction();
        }
        helper.dismiss();
    }
}
