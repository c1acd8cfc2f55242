package com.ss.android.article.base.feature.mine;

import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.ss.android.common.app.BaseApplication;

/**
 * Reads the offline count off the main thread, then posts the label update to the main handler.
 */
class OfflineCountTask extends BackgroundTask {
    final MineFragment page;

    OfflineCountTask(MineFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        // Written here on the background thread and read by OfflineCountUpdater on the main
        // thread. getVersion() is the number of finished offline videos.
        page.loadCount = page.downloadService.getVersion();
        BaseApplication.getMainHandler().post(new OfflineCountUpdater(this));
    }
}
