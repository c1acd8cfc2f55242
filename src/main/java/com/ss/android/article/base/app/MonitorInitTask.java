/*
 * Background task, named by its creator, that runs NewMediaApplication.initHeaderInfo off the
 * thread that started it.
 */
package com.ss.android.article.base.app;

import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.ss.android.newmedia.NewMediaApplication;

class MonitorInitTask extends BackgroundTask {

    final MonitorInitListener owner;

    MonitorInitTask(MonitorInitListener owner, String s) {
        super(s);
        this.owner = owner;
    }

    @Override
    public void run() {
        NewMediaApplication.initHeaderInfo();
    }
}
