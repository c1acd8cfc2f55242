/*
 * Applies a history result to the activity later, using the page time held by the callback that
 * posted it.
 */
package com.ss.android.kids.history;

import java.util.List;

class PostLoadRunnable implements Runnable {
    final HistoryLoadCallback callback;
    final List result;

    PostLoadRunnable(HistoryLoadCallback callback, List result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.activity.onHistoryLoaded(callback.pageTime, result);
    }
}
