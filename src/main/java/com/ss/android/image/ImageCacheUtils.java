/*
 * Checks whether a picture's encoded bytes are in Fresco's disk caches and finds their file. Each
 * lookup builds the encoded cache key for a plain request of the uri, searches the main cache and
 * then the small-image cache, and treats any exception as not cached.
 */
package com.ss.android.image;

import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

/**
 * Looks pictures up in Fresco's disk cache by their url.
 */
public class ImageCacheUtils {
    private ImageCacheUtils() {
    }

    private static CacheKey keyOf(Uri uri) {
        // Builds the key from a default request for the uri with no caller context, so the same
        // uri always gives the same key.
        return DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
    }

    public static boolean isCached(Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            CacheKey key = keyOf(uri);
            ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
            return factory.getMainFileCache().hasKey(key) || factory.getSmallImageFileCache().hasKey(key);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The cached file of the picture, or null when it is not in the disk cache.
     */
    public static File getCachedFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            CacheKey key = keyOf(uri);
            ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
            BinaryResource resource = factory.getMainFileCache().getResource(key);
            if (resource == null) {
                resource = factory.getSmallImageFileCache().getResource(key);
            }
            // Only a file-backed resource yields a File; any other resource type falls through to
            // null.
            if (resource instanceof FileBinaryResource) {
                return ((FileBinaryResource) resource).getFile();
            }
        } catch (Exception e) {
            // Fresco not initialised: nothing cached
        }
        return null;
    }

    /**
     * Same lookup as getCachedFile.
     */
    public static File getCachedImageFile(Uri uri) {
        return getCachedFile(uri);
    }
}
