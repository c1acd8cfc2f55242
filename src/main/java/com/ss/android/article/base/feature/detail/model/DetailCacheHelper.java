package com.ss.android.article.base.feature.detail.model;

import java.util.Map;

/**
 * Drops cached article bodies: a list's own cache and the shared in-memory one.
 */
public final class DetailCacheHelper {

    private DetailCacheHelper() {
    }

    public static void clearCache(Map<String, ArticleDetailResult> cache) {
        if (cache != null) {
            cache.clear();
        }
        ArticleDetailCache.clear();
    }
}
