/*
 * Chooses cache and data directories, preferring external storage when it is available and
 * writable and otherwise falling back to internal storage; it also reports free external space.
 * Storage state and paths come from the identically named com.ss.android.common.util.StorageUtils,
 * so that class must be written fully qualified here.
 */
package com.ss.android.account.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public final class StorageUtils {
    public static File getCacheDir(Context context) {
        return getCacheDir(context, true);
    }
    /**
     * The fallback order is: the external cache directory (only if preferExternal, storage is
     * available and write permission is granted), then Context.getCacheDir(), then a path built
     * from the package name. The result is therefore never null.
     */
    public static File getCacheDir(Context context, boolean preferExternal) {
        File appCacheDir = null;
        if (preferExternal && com.ss.android.common.util.StorageUtils.isExternalStorageAvailable() && hasWriteExternalPermission(context)) {
            appCacheDir = createExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Log.w("StorageUtils", String.format("Can't define system cache directory! '%s' will be used.", cacheDirPath));
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    public static File getCacheSubDir(Context context, String subDir) {
        File rootDir = getCacheDir(context);
        File subCacheDir = new File(rootDir, subDir);
        // mkdir creates one level only, so subDir's parents must already exist. If creation fails,
        // the root cache directory is returned instead and files land there.
        return (subCacheDir.exists() || subCacheDir.mkdir()) ? subCacheDir : rootDir;
    }

    private static File createExternalCacheDir(Context context) {
        File dataDir = new File(com.ss.android.common.util.StorageUtils.getExternalCacheDirPath(context));
        // The ".nomedia" marker is written only when the directory is newly created; if writing it
        // fails, that is logged and the directory is still returned.
        if (!dataDir.exists()) {
            if (!dataDir.mkdirs()) {
                Log.w("StorageUtils", "Unable to create external cache directory");
                return null;
            }
            try {
                new File(dataDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i("StorageUtils", "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return dataDir;
    }


    private static boolean hasWriteExternalPermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    public static long getAvailableSpace() {
        if (com.ss.android.common.util.StorageUtils.isExternalStorageAvailable()) {
            StatFs stat = new StatFs(com.ss.android.common.util.StorageUtils.getExternalStoragePath());
            // Both factors are widened to long before multiplying: 1,000,000 blocks of 4096 bytes
            // is 4,096,000,000, which would overflow an int.
            return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        }
        // -1 means external storage is unavailable, not that there is zero free space.
        return -1;
    }

    public static File getExternalCacheDir(Context context) {
        File dataDir = null;
        // Returns null when external storage is unavailable or the directory cannot be created.
        // Unlike createExternalCacheDir, this uses the external data path.
        if (com.ss.android.common.util.StorageUtils.isExternalStorageAvailable()) {
            dataDir = new File(com.ss.android.common.util.StorageUtils.getExternalDataDirPath(context));
            if (!dataDir.exists()) {
                if (!dataDir.mkdirs()) {
                    Log.w("StorageUtils", "Unable to create external cache directory");
                    return null;
                }
                try {
                    new File(dataDir, ".nomedia").createNewFile();
                } catch (IOException e) {
                    Log.i("StorageUtils", "Can't create \".nomedia\" file in application external cache directory");
                }
            }
        }
        return dataDir;
    }
}
