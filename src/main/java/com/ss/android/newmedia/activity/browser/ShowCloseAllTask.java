package com.ss.android.newmedia.activity.browser;

import android.view.View;

/**
 * Posted after back was pressed inside a page: shows the close-all button, so a deep page history
 * can be left in one tap.
 */
class ShowCloseAllTask implements Runnable {
    final BrowserActivity activity;

    ShowCloseAllTask(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && activity.closeAllButton != null) {
            activity.closeAllButton.setVisibility(View.VISIBLE);
        }
    }
}
