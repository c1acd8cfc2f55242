package com.toutiao.proxyserver;

import android.content.Context;

import com.toutiao.proxyserver.cache.CacheConfig;

/**
 * Holds the cache and context that the proxy server and the preloader share.
 */
public class ProxyRegistry {

    private static volatile CacheConfig sCache;

    private static volatile Context sContext;

    public static void register(CacheConfig cache, Context context) {
        sCache = cache;
        sContext = context != null ? context.getApplicationContext() : null;
    }

    public static CacheConfig getCache() {
        return sCache;
    }

    public static Context getContext() {
        return sContext;
    }
}
