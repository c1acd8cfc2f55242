/*
 * Supplies Fresco's bitmap memory cache limits, sizing the cache from the app's per-process memory
 * class each time they are requested.
 */
package com.ss.android.article.base.app;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.imagepipeline.cache.MemoryCacheParams;

class MemoryConfigProvider implements com.facebook.common.internal.Supplier<MemoryCacheParams> {
    final BaseApplication owner;
    private ActivityManager activityManager;

    MemoryConfigProvider(BaseApplication owner) {
        this.owner = owner;
    }

    @Override
    public MemoryCacheParams get()
    {
      return createParams();
    }

    public MemoryCacheParams createParams()
    {
      // Only the total size varies; entries are capped at 256 and the remaining three limits are
      // left at Integer.MAX_VALUE.
      return new MemoryCacheParams(computeMemoryCacheSize(), 256, 2147483647, 2147483647, 2147483647);
    }

    private int computeMemoryCacheSize() {
        if (activityManager == null) {
            activityManager = (ActivityManager) owner.getSystemService("activity");
        }

        // Memory class is in megabytes. Under 32 MiB the cache gets 4 MiB, under 64 MiB 6 MiB,
        // below SDK 11 8 MiB, otherwise an eighth of the heap: a class of 192 gives 201326592 / 8
        // = 25165824 bytes (24 MiB).
        int heapSize = Math.min(1048576 * activityManager.getMemoryClass(), 2147483647);
        int size;
        if (heapSize < 33554432) {
            size = 4194304;
        } else if (heapSize < 67108864) {
            size = 6291456;
        } else if (Build.VERSION.SDK_INT < 11) {
            size = 8388608;
        } else {
            size = heapSize / 8;
        }
        return size;

    }
}
