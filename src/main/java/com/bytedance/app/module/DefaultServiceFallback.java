package com.bytedance.app.module;

import android.util.Log;

/**
 * default fallback service implementation,
 * support void defaultValue for any return type function
 */
final class DefaultServiceFallback implements ServiceManager.FallbackService {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(Class<T> type, Object... args) {
        if (ServiceManager.DEBUG) {
            Log.d("AppServiceManager", "onGetNotFoundService:" + type);
        }
        // Proxy creation throws IllegalArgumentException for any type that is not an interface.
        return DefaultValueProxy.newProxy(type);
    }

}
