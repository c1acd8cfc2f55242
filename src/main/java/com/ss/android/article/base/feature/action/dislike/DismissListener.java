package com.ss.android.article.base.feature.action.dislike;

/**
 * Closes the dislike dialog when its drawer is swiped away; the selection is dropped.
 */
class DismissListener implements com.ss.android.common.app.DismissListener {

    final ActionHelper helper;

    DismissListener(ActionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismissed(int reason) {
        helper.dismiss();
    }
}
