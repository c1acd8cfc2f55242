/*
 * Positive button of the mobile-data warning shown by cacheVideo: on confirmation it runs the same
 * start sequence cacheVideo uses on wifi for the one video it was built with, that is toast,
 * offline-mode flag, caller callback, cover download, then enqueue.
 */
package com.ss.android.offline.cache;

import android.content.DialogInterface;

import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.offline.R;

class ContinueClickListener implements DialogInterface.OnClickListener {
  final DownloadManager manager;
  final OfflineCacheManager.OfflineTaskCallback callback;
  final String coverUrl;
  final OfflineVideo task;

  ContinueClickListener(DownloadManager pManager,
      OfflineCacheManager.OfflineTaskCallback pCallback, String pCoverUrl, OfflineVideo pTask) {
    this.manager = pManager;
    this.callback = pCallback;
    this.coverUrl = pCoverUrl;
    this.task = pTask;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    // Records the user's consent to mobile-data downloads in a static flag shared process-wide.
    DownloadManager.mobileAllowed = true;

    ToastUtils.showToast(BaseApplication.getInstance(), manager.appConfig.isVideoOfflineToDownload()
        ? R.string.download_start_cache_video : R.string.offline_start_cache_video);
    manager.markOfflineEnabled();
    if (callback != null) {
      callback.onTaskFinished();
    }
    // The cover is requested before enqueue, so it downloads even when the video itself only lands
    // in the waiting queue.
    manager.downloadCover(coverUrl, task.videoId);
    DownloadManager.getInstance().enqueue(task);
  }
}
