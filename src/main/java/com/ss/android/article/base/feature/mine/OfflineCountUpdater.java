/*
 * Main-thread step after OfflineCountTask: it shows the count that task stored in page.loadCount,
 * and hides the label when the count is 0.
 */
package com.ss.android.article.base.feature.mine;

import android.view.View;

import com.ss.android.article.base.AppResources;

class OfflineCountUpdater implements Runnable {
    final OfflineCountTask task;

    OfflineCountUpdater(OfflineCountTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.page.loadCount == 0) {
            task.page.offlineCountText.setVisibility(View.GONE);
        } else {
            task.page.offlineCountText.setVisibility(View.VISIBLE);
            // The text is the number followed by the mine_item_offline_count string, e.g. 3 and
            // then that suffix.
            task.page.offlineCountText.setText(task.page.loadCount + task.page.activity.getString(AppResources.StringRes.mine_item_offline_count));
        }
    }
}
