/*
 * The shared instance holds observers as weak keys of a WeakHashMap, so a screen that is gone
 * drops out without removeObserver. Every access locks the map, and getObservers hands out a copy
 * so notification runs outside the lock. getCacheSize sums the recursive size of the directories
 * getCacheDirs returns for the application. CacheManager empties that same list.
 */
package com.ss.android.newmedia.cache;

import android.content.Context;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.newmedia.CacheSizeNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Measures the app's cache (the internal and external cache directories) and keeps the settings
 * screens that show its size; CacheManager tells them the new size after clearing.
 */
public class VideoSettingsManager {

    /** A settings screen showing the cache size. */
    public interface SettingsObserver extends CacheSizeNotifier.CacheSizeListener {
    }

    private static VideoSettingsManager sInstance;

    /**
     * Only the keys matter; the map serves as a weak set.
     */
    private final Map<SettingsObserver, Boolean> observers = new WeakHashMap<>();

    public static synchronized VideoSettingsManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoSettingsManager();
        }
        return sInstance;
    }

    public void addObserver(SettingsObserver observer) {
        if (observer != null) {
            synchronized (observers) {
                observers.put(observer, Boolean.TRUE);
            }
        }
    }

    public void removeObserver(SettingsObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    List<SettingsObserver> getObservers() {
        synchronized (observers) {
            return new ArrayList<>(observers.keySet());
        }
    }

    /** Bytes used by the cache directories. */
    public long getCacheSize() {
        long size = 0;
        // Walks the whole file tree on the calling thread; CacheManager calls it from its worker
        // thread.
        for (File dir : getCacheDirs(BaseApplication.getInstance())) {
            size += sizeOf(dir);
        }
        return size;
    }

    static List<File> getCacheDirs(Context context) {
        List<File> dirs = new ArrayList<>();
        if (context == null) {
            return dirs;
        }
        // Internal cache comes first, then external. Missing external storage (null or an
        // exception) just leaves it out, and a null context yields an empty list.
        if (context.getCacheDir() != null) {
            dirs.add(context.getCacheDir());
        }
        try {
            File external = context.getExternalCacheDir();
            if (external != null) {
                dirs.add(external);
            }
        } catch (Exception ignored) {
        }
        return dirs;
    }

    /**
     * Returns 0 for a null or missing file, and the length of a plain file. For a directory it
     * returns the recursive sum of its children, not counting the directories themselves. For
     * example, a directory with a 100-byte file and a subdirectory holding a 50-byte file gives
     * 150. An unlistable directory counts as 0.
     */
    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
