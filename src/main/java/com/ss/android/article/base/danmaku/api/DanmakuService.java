package com.ss.android.article.base.danmaku.api;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.article.base.feature.model.Article;

/**
 * Danmaku service of the danmaku module, looked up through ServiceManager. Until the "danmaku"
 * module registers an implementation, ServiceManager hands out its default-value proxy, so
 * isDanmakuEnabled answers false and the feed shows no danmaku count.
 */
@ServiceManager.Service(name = "danmaku")
public interface DanmakuService {

    /**
     * True when danmaku apply to the article (not banned for it and not switched off).
     */
    boolean isDanmakuEnabled(Article article);
}
