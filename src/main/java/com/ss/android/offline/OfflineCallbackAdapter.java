/*
 * Converts DownloadManager's generic result callback into the OfflineListCallback the offline
 * cache interface expects, forwarding the grouped finished-video list. OfflineBridge.addListener
 * builds one per request; a null listener is accepted, and results are then dropped.
 */
package com.ss.android.offline;

import com.ss.android.article.base.offlinecache.OfflineCacheManager;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.offline.cache.DownloadManager;

import java.util.List;

class OfflineCallbackAdapter implements DownloadManager.Callback<List<OfflineVideo>> {

  final OfflineBridge owner;
  final OfflineCacheManager.OfflineListCallback callback;

  OfflineCallbackAdapter(OfflineBridge pOwner, OfflineCacheManager.OfflineListCallback pCallback) {
    this.owner = pOwner;
    this.callback = pCallback;
  }

  @Override public void onResult(List<OfflineVideo> items) {
    if (callback != null) {
      callback.onOfflineListChanged(items);
    }
  }
}
