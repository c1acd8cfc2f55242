/*
 * Background task that runs a SyncTask with the helper's context, then sends message 4 to
 * UpdateCheckHelper's handler.
 */
package com.ss.android.article.base.feature.mine;

import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.ss.android.common.ui.SyncTask;

class ProgressDelayTask extends BackgroundTask {
    final UpdateCheckHelper owner;

    ProgressDelayTask(UpdateCheckHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // If the sync took under 500 ms, a full 500 ms is slept rather than the remainder, so a
        // 100 ms sync posts after about 600 ms. An interrupt only prints its trace, and the
        // message is still sent.
        long t = System.currentTimeMillis();
        new SyncTask(owner.context).execute();
        // the work takes at least 500 ms before the result is posted
        if (System.currentTimeMillis() - t < 500) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        owner.handler.sendEmptyMessage(4);
    }
}
