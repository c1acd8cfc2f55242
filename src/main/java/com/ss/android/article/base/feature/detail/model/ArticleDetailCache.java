package com.ss.android.article.base.feature.detail.model;

import android.util.LruCache;

/**
 * The last few article bodies opened, kept in memory by key so reopening one needs no database
 * or network read.
 */
public final class ArticleDetailCache {

    private static final LruCache<String, ArticleDetailResult> CACHE = new LruCache<>(10);

    private ArticleDetailCache() {
    }

    public static ArticleDetailResult get(String key) {
        return key == null ? null : CACHE.get(key);
    }

    public static void put(String key, ArticleDetailResult result) {
        if (key != null && result != null) {
            CACHE.put(key, result);
        }
    }

    public static void clear() {
        CACHE.evictAll();
    }
}
