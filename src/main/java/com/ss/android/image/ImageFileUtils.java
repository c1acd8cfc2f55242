package com.ss.android.image;

import android.net.Uri;

import java.io.File;

/**
 * The local file of a picture uri: the file itself for file:// and plain paths, else the copy in
 * the image disk cache; null when there is none.
 */
public class ImageFileUtils {
    private ImageFileUtils() {
    }

    public static File getFileFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(uri.getPath());
            return file.exists() ? file : null;
        }
        return ImageCacheUtils.getCachedFile(uri);
    }
}
