/*
 * Service contract registered as "offline_cache" for caching videos: it starts a task per
 * OfflineVideo with a completion callback, checks or deletes cached entries, and notifies
 * listeners when the offline list changes.
 */
package com.ss.android.article.base.offlinecache;

import android.app.Activity;

import com.bytedance.app.module.ServiceManager;

import java.util.List;

@ServiceManager.Service(name="offline_cache")
public interface OfflineCacheManager {

    void init();

    void start(Activity activity, OfflineVideo video, OfflineTaskCallback callback);
    void addListener(OfflineListCallback listener);

    boolean isCached(String article);

    String getCacheDir();
    String getCacheName();
    int getVersion();

    boolean deleteCache(String videoId);
    Class getServiceClass();

    public interface OfflineTaskCallback {
        void onTaskFinished();
    }

    public interface OfflineListCallback {
        void onOfflineListChanged(List<OfflineVideo> videos);
    }
}
