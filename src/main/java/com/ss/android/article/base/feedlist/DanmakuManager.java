/*
 * Service contract registered under the name "danmaku" for a danmaku overlay on video: it decides
 * per article whether danmaku is supported and shown, sets it up against a video controller and
 * container, and creates layers for a media layout.
 */
package com.ss.android.article.base.feedlist;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;

@ServiceManager.Service(name = "danmaku")
public interface DanmakuManager {

    boolean initForVideo(IVideoController videoController, Article article, ViewGroup container, boolean clickToResume, ViewGroup.LayoutParams lp);

    void bindListener(View recyclerView, com.ss.android.article.base.feedlist.danmaku.DanmakuConfig listener);

    void attachTo(ViewGroup view);

    DanmakuLayer createLayer(IMediaLayout mediaLayout);

    boolean shouldShowDanmaku(Article article);

    boolean supportsArticle(Article article);
}
