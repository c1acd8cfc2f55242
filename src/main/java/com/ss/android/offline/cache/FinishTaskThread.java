/*
 * Builds the finished-video list for loadFinishedTasks: run queries finished videos, starts a
 * cover download for each one whose cover file is missing, groups kid albums, and posts the
 * grouped list to the manager's main-looper handler inside a NotifyFinishedRunnable.
 */
package com.ss.android.offline.cache;

import com.bytedance.common.utility.JsonHelper;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.common.util.FileUtils;
import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONObject;

import java.util.List;

class FinishTaskThread extends BaseJsonRequest {
  final DownloadManager manager;
  final DownloadManager.Callback callback;

  FinishTaskThread(DownloadManager pManager, String name, DownloadManager.Callback pCallback) {
    super(name);
    this.manager = pManager;
    this.callback = pCallback;
  }

  @Override
  public void run() {
    List<OfflineVideo> list = OfflineRepository.getInstance().queryFinished();
    for (OfflineVideo offlineVideo : list) {
      // Covers that were lost or never saved are requested again here, but the list is posted
      // without waiting for them.
      if (!FileUtils.exists(manager.coverDir + offlineVideo.videoId)) {
        JSONObject info = JsonUtils.parse(offlineVideo.other);
        String coverUrl = JsonHelper.optString(info, "cover_url", "");
        manager.downloadCover(coverUrl, offlineVideo.videoId);
      }
    }
    List<OfflineVideo> offlineVideos = manager.dedupeKidAlbums(list);
    manager.handler.post(new NotifyFinishedRunnable(this, offlineVideos));
  }
}
