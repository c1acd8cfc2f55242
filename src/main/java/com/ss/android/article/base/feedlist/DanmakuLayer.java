/*
 * A video layer that also reports its own height.
 */
package com.ss.android.article.base.feedlist;

import com.ss.android.article.base.feature.video.VideoLayer;

public interface DanmakuLayer extends VideoLayer {
    int getLayerHeight();
}
