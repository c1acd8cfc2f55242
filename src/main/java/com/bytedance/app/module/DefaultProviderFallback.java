package com.bytedance.app.module;

import android.util.Log;

/**
 * default fallback provider implementation,
 * support void defaultValue for any return type function
 */
final class DefaultProviderFallback implements ProviderManager.FallbackProvider {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(Class<T> type, Object... args) {
        if (ProviderManager.DEBUG) {
            Log.d("AppProviderManager", "onGetNotFoundProvider:" + type);
        }
        // Proxy.newProxyInstance throws IllegalArgumentException unless type is an interface, so
        // only interface types get a default proxy.
        return DefaultValueProxy.newProxy(type);
    }

}
