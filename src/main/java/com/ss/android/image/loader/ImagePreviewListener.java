package com.ss.android.image.loader;

import com.ss.android.image.model.ImageInfo;

import java.util.List;

/**
 * Told by a web page's bridge to show its pictures full screen, starting at position.
 */
public interface ImagePreviewListener {
    void showImages(List<ImageInfo> imageInfos, int position);
}
