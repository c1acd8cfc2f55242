package com.ss.android.article.base.module.danmaku;

import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feedlist.ArticleListListener;
import com.ss.android.article.base.feedlist.danmaku.DanmakuConfig;

import java.lang.ref.WeakReference;

/**
 * The danmaku config a feed video card binds to its danmaku anchor view: besides the per-group
 * state of DanmakuConfig it holds the card's video controller and impression listener, both
 * weakly, so the binding never keeps a recycled card alive.
 */
public class DanmakuBinding extends DanmakuConfig {

    public WeakReference<IVideoController> controllerRef;

    public WeakReference<ArticleListListener> impressionHelperRef;

    public IVideoController getController() {
        return controllerRef != null ? controllerRef.get() : null;
    }

    public ArticleListListener getImpressionHelper() {
        return impressionHelperRef != null ? impressionHelperRef.get() : null;
    }
}
