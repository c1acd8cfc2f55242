package com.ss.android.danmaku;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.article.base.danmaku.api.DanmakuService;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feedlist.DanmakuManager;

/**
 * The danmaku module's DanmakuService: danmaku apply to an article exactly when the module's
 * DanmakuManager supports it (not banned, a video id, not disabled or closed by the user).
 */
final class DanmakuSwitch implements DanmakuService {

    @Override
    public boolean isDanmakuEnabled(Article article) {
        DanmakuManager manager = ServiceManager.getService(DanmakuManager.class);
        return manager != null && manager.supportsArticle(article);
    }
}
