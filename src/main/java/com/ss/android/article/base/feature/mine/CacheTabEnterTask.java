/*
 * Runnable that logs a cache_tab enter event, then starts an activity for the class returned by
 * downloadService.getServiceClass(), but only if the fragment still has an activity.
 */
package com.ss.android.article.base.feature.mine;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.ss.android.common.event.EventLogger;

class CacheTabEnterTask implements Runnable {
    final CacheTabLoginCallback callback;

    CacheTabEnterTask(CacheTabLoginCallback callback) {
        this.callback = callback;
    }

    public void run() {
        EventLogger.onEvent(this.callback.fragment.activity, "cache_tab", "enter");
        FragmentActivity activity = this.callback.fragment.getActivity();
        // getActivity() is null once the fragment is detached, and the Intent needs a live
        // context.
        if (activity != null) {
            this.callback.fragment.startActivity(new Intent(activity, this.callback.fragment.downloadService.getServiceClass()));
        }
    }
}
