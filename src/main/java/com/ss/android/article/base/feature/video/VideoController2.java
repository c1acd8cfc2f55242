package com.ss.android.article.base.feature.video;

import android.view.View;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.offlinecache.OfflineVideo;

import java.lang.ref.WeakReference;

/**
 * What a list hands to the video detail page with the detail intent: the article, the size and
 * (weakly) the view of the tapped cover, and the cached file for offline playback.
 */
public class VideoController2 {

    public Article article;
    public int width;
    public int height;
    public WeakReference<View> viewRef;
    public OfflineVideo offlineVideo;
}
