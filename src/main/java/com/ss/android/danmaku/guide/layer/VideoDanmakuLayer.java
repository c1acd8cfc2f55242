package com.ss.android.danmaku.guide.layer;

import android.view.View;

import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feedlist.DanmakuLayer;
import com.ss.android.danmaku.danmaku.model.DanmakuTimer;

import java.lang.ref.WeakReference;

/**
 * The danmaku layer over a player layout. Danmaku take the upper half of the video, and the
 * layer's timer follows the player's progress.
 */
public class VideoDanmakuLayer implements DanmakuLayer {

    private final WeakReference<IMediaLayout> mediaLayoutRef;
    private final DanmakuTimer timer = new DanmakuTimer();

    public VideoDanmakuLayer(IMediaLayout mediaLayout) {
        mediaLayoutRef = new WeakReference<>(mediaLayout);
    }

    @Override
    public int getLayerHeight() {
        IMediaLayout layout = mediaLayoutRef.get();
        View mediaView = layout != null ? layout.getMediaView() : null;
        return mediaView != null ? mediaView.getHeight() / 2 : 0;
    }
}
