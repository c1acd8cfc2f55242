package com.toutiao.proxyserver.storage;

import android.content.Context;

import java.io.File;

/**
 * Where the video proxy keeps its cached bytes: "video_cache" in the app's cache folder.
 */
public class CacheDirs {

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "video_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
