package com.bytedance.frameworks.baselib.network.http;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Map;

/**
 * Process-wide settings of the HTTP layer: the hook that adds the app's common parameters to
 * requests and hears API results, the request monitor, and whether cookies are kept.
 */
public class NetworkParams {

    /** Adds common parameters to requests and hears the outcome of API calls. */
    public interface ApiProcessHook<T> {
        void handleApiError(String url, Throwable error, long duration, T info);

        void handleApiOk(String url, long duration, T info);

        String addCommonParams(String url, boolean isApi);

        void putCommonParams(Map<String, String> params, boolean isApi);

        void onTryInit();
    }

    /** Hears the timing of each finished request. */
    public interface RequestMonitorHook<T> {
        void monitorApiOk(long duration, String url, T info);

        void monitorApiError(long duration, String url, Throwable error, T info);
    }

    private static volatile ApiProcessHook sApiProcessHook;

    private static volatile RequestMonitorHook sRequestMonitorHook;

    private static volatile boolean sCookieEnabled;

    public static void setApiProcessHook(ApiProcessHook hook) {
        sApiProcessHook = hook;
    }

    public static void setRequestMonitorHook(RequestMonitorHook hook) {
        sRequestMonitorHook = hook;
    }

    /** Puts the app's common parameters into {@code params} through the hook, if one is set. */
    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        ApiProcessHook hook = sApiProcessHook;
        if (hook != null && params != null) {
            hook.putCommonParams(params, isApi);
        }
    }

    /** The URL with the common parameters added through the hook (unchanged without one, or if it gives none). */
    public static String addCommonParams(String url, boolean isApi) {
        ApiProcessHook hook = sApiProcessHook;
        if (hook == null || url == null) {
            return url;
        }
        String withParams = hook.addCommonParams(url, isApi);
        return withParams != null && !withParams.isEmpty() ? withParams : url;
    }

    /**
     * Turns cookie keeping on or off. On installs a process-wide in-memory cookie store for
     * HttpURLConnection unless the app already set a CookieHandler.
     */
    public static synchronized void setCookieEnabled(boolean enabled) {
        sCookieEnabled = enabled;
        if (enabled && CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        }
    }

    /** Reports a finished request to the hooks. */
    @SuppressWarnings("unchecked")
    public static void reportResult(String url, long duration, Throwable error, Object info) {
        ApiProcessHook hook = sApiProcessHook;
        RequestMonitorHook monitor = sRequestMonitorHook;
        if (error == null) {
            if (hook != null) {
                hook.handleApiOk(url, duration, info);
            }
            if (monitor != null) {
                monitor.monitorApiOk(duration, url, info);
            }
        } else {
            if (hook != null) {
                hook.handleApiError(url, error, duration, info);
            }
            if (monitor != null) {
                monitor.monitorApiError(duration, url, error, info);
            }
        }
    }
}
