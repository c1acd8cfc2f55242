package com.ss.android.article.base.feature.app.image;

import android.content.Context;

import java.io.File;

/**
 * Where cached article images live: one file per image key, in the external cache directory
 * when there is one and in the internal cache directory otherwise.
 */
public class ImagePathResolver {

    private static final String DIR = "images";
    private static final String SUFFIX = ".dat";

    private final File externalDir;
    private final File internalDir;

    public ImagePathResolver(Context context) {
        File external = context.getExternalCacheDir();
        this.externalDir = external != null ? new File(external, DIR) : null;
        this.internalDir = new File(context.getCacheDir(), DIR);
    }

    /** Path of the image in the external cache (the internal one when there is no external storage). */
    public String getImagePath(String key) {
        File dir = externalDir != null ? externalDir : internalDir;
        return new File(dir, key + SUFFIX).getAbsolutePath();
    }

    public String getInternalImagePath(String key) {
        return new File(internalDir, key + SUFFIX).getAbsolutePath();
    }

    /** Where a download of the image is stored. */
    public String getPath(String key) {
        return getImagePath(key);
    }

    /** Expected checksum of the image; the key is an encoded URI, not a digest, so none is known. */
    public String getMd5(String key) {
        return null;
    }

    /** Extra query asking the server for another image format; images are fetched as served. */
    public String getFormatParam(String key) {
        return null;
    }
}
