/*
 * A single shared instance guards against overlapping runs with the volatile clearing flag. While
 * a run is in progress, clearCache returns at once. Otherwise it starts a "ClearCache" thread that
 * empties each directory VideoSettingsManager.getCacheDirs lists and resets the flag. It then
 * measures what is left and passes that size to the observers.
 */
package com.ss.android.newmedia.cache;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.ss.android.newmedia.CacheSizeNotifier;

import java.io.File;

/**
 * Clears the app's cache directories on a background thread, then tells the settings screens
 * (VideoSettingsManager observers and CacheSizeNotifier listeners) the remaining size.
 */
public class CacheManager {
    private static CacheManager sInstance;

    private volatile boolean clearing;

    public static synchronized CacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new CacheManager();
        }
        return sInstance;
    }

    public void clearCache(Context context) {
        if (context == null || clearing) {
            return;
        }
        clearing = true;
        // Holding the application context keeps the background thread from retaining an activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (File dir : VideoSettingsManager.getCacheDirs(appContext)) {
                        deleteContents(dir);
                    }
                } catch (Exception e) {
                    Logger.w("CacheManager", "clearing cache failed: " + e);
                } finally {
                    // Reset in finally so a failed run does not block later clears; the size
                    // report runs after the reset either way.
                    clearing = false;
                }
                VideoSettingsManager manager = VideoSettingsManager.getInstance();
                CacheSizeNotifier.notifySize(manager.getCacheSize(), manager.getObservers());
            }
        }, "ClearCache");
        thread.start();
    }

    /**
     * Depth-first: a directory's contents go before the directory itself, since a non-empty
     * directory cannot be deleted. The directory passed in is kept, only its contents go, and
     * failed deletions are ignored.
     */
    private static void deleteContents(File dir) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
