package com.ss.android.media.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Whether the shared storage has room for a recording (at least 100 MB free).
 */
public class StorageUtils {
    private static final long MIN_FREE_BYTES = 100L * 1024 * 1024;

    private StorageUtils() {
    }

    public static boolean hasEnoughSpace() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() >= MIN_FREE_BYTES;
        } catch (Exception e) {
            return false;
        }
    }
}
