/*
 * Exposes the offline video cache to the rest of the app as an OfflineCacheManager by forwarding
 * each call to the DownloadManager singleton, so every bridge instance shares one task map, queue
 * and set of directories. createService wraps an OfflineBridgeProvider so the module context can
 * register it. isCached sees in-memory tasks only after init has run loadTasks; before that it
 * relies on the repository alone.
 */
package com.ss.android.offline;

import android.app.Activity;

import com.bytedance.app.module.spi.LazyProvider;
import com.bytedance.app.module.spi.Provider;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.kids.offline.KidOfflineActivity;
import com.ss.android.offline.cache.DownloadManager;

public class OfflineBridge implements OfflineCacheManager {

  static Provider<OfflineCacheManager> createService() {
    return new LazyProvider<OfflineCacheManager>(new OfflineBridgeProvider());
  }

  OfflineBridge() {

  }

  @Override public boolean isCached(String id) {
    return DownloadManager.getInstance().isDownloaded(id);
  }

  @Override public void init() {
    DownloadManager.getInstance().loadTasks();
  }

  @Override public String getCacheDir() {
    return DownloadManager.getInstance().coverDir;
  }

  @Override public String getCacheName() {
    return DownloadManager.getInstance().videoDir;
  }

  @Override public void start(Activity activity, OfflineVideo OfflineItem,
      OfflineTaskCallback callback) {
    DownloadManager.getInstance().cacheVideo(activity, OfflineItem, callback);
  }

  @Override public Class getServiceClass() {
    return KidOfflineActivity.class;
  }

  @Override public int getVersion() {
    // Counts finished videos with a synchronous repository query on the calling thread, so the
    // value rises as downloads complete and drops on deletion.
    return DownloadManager.getInstance().getFinishedTasks().size();
  }

  @Override public void addListener(OfflineListCallback listener) {
    // Returns after starting the finished-list loader; the adapter later forwards the grouped list
    // to the listener.
    DownloadManager.getInstance().loadFinishedTasks(new OfflineCallbackAdapter(this, listener));
  }

  @Override public boolean deleteCache(String videoId) {
    return DownloadManager.getInstance().delete(videoId);
  }
}
