package com.ss.android.article.base.feature.action;

import com.ss.android.article.base.ui.ResolverDrawerLayout;

/**
 * Closes the action panel when its drawer is swiped away.
 */
class DislikeDismissedListener implements ResolverDrawerLayout.OnDismissedListener {

    final VideoActionDialog dialog;

    DislikeDismissedListener(VideoActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismissed() {
        dialog.dismiss();
    }
}
