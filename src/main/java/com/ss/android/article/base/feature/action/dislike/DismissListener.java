package com.ss.android.article.base.feature.action.dislike;

import com.ss.android.article.base.ui.ResolverDrawerLayout;

/**
 * Closes the dislike dialog when its drawer is swiped away; the selection is dropped.
 */
class DismissListener implements ResolverDrawerLayout.OnDismissedListener {

    final ActionHelper helper;

    DismissListener(ActionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismissed() {
        helper.dismiss();
    }
}
