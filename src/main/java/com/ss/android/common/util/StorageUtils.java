package com.ss.android.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * External storage state and the app's storage directories.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * True when external storage is mounted read-write.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The app's external data directory, Android/data/&lt;package&gt;.
     */
    public static String getExternalDataDirPath(Context context) {
        return new File(new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data"),
                context.getPackageName()).getAbsolutePath();
    }

    /**
     * The app's external cache directory, Android/data/&lt;package&gt;/cache.
     */
    public static String getExternalCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            return dir.getAbsolutePath();
        }
        return new File(getExternalDataDirPath(context), "cache").getAbsolutePath();
    }

    /**
     * A cache directory other apps can read when external storage is mounted, else the internal one.
     */
    public static String getCacheDirPath(Context context) {
        if (isExternalStorageAvailable()) {
            File dir = new File(getExternalCacheDirPath(context));
            if (dir.isDirectory() || dir.mkdirs()) {
                return dir.getAbsolutePath();
            }
        }
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * The app's external files directory, ending with a separator; the internal one when external
     * storage is missing.
     */
    public static String getExternalFilesPath(Context context) {
        File dir = isExternalStorageAvailable() ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The public Download directory.
     */
    public static String getDownloadPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }
}
