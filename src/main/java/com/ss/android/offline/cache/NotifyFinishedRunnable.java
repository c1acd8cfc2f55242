package com.ss.android.offline.cache;

import com.ss.android.article.base.offlinecache.OfflineVideo;

import java.util.List;

/**
 * Hands the finished downloads read by a FinishTaskThread to its callback, on the main thread.
 */
class NotifyFinishedRunnable implements Runnable {
    final FinishTaskThread thread;
    final List<OfflineVideo> videos;

    NotifyFinishedRunnable(FinishTaskThread thread, List<OfflineVideo> videos) {
        this.thread = thread;
        this.videos = videos;
    }

    @Override
    public void run() {
        if (thread.callback != null) {
            thread.callback.onResult(videos);
        }
    }
}
