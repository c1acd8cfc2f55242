/*
 * When the sliding drawer finishes closing, posts a DrawerClosedEvent on the bus unless the
 * activity is finishing or its quit dialog is showing, then finishes the activity.
 */
package com.ss.android.account.v2.view;

import android.os.Build;

import com.ss.android.account.bus.event.DrawerClosedEvent;
import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;
import com.ss.android.messagebus.EventBus;

class DrawerCloseListener implements SuperSlidingDrawer.OnDrawerCloseListener {
    final AccountLoginActivity activity;

    DrawerCloseListener(final AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed() {
        if (!activity.finishing && !activity.quitDialogShown) {
            EventBus.post(new DrawerClosedEvent());
        }
        // The fragment visibility hint is cleared only if no finish was requested yet.
        if (!activity.finishRequested) {
            activity.setFragmentVisibleHint(false);
        }
        // finishAfterTransition exists only from API 21, so older devices use a plain finish.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.finishAfterTransition();
        } else {
            activity.finish();
        }
    }
}
