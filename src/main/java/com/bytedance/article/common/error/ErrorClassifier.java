package com.bytedance.article.common.error;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.lanrorio.android.R;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * Turns request failures into the app's error codes and their messages, and holds the small
 * URL and web view checks that go with loading remote content.
 * Codes: 0 none, 12 no network, 13 timeout, 14 network error, 15 server error,
 * 16 bad data, 18 unknown, 21 SSL.
 */
public class ErrorClassifier {

    public static final int ERROR_NONE = 0;
    public static final int ERROR_NO_NETWORK = 12;
    public static final int ERROR_TIMEOUT = 13;
    public static final int ERROR_NETWORK = 14;
    public static final int ERROR_SERVER = 15;
    public static final int ERROR_DATA = 16;
    public static final int ERROR_UNKNOWN = 18;
    public static final int ERROR_SSL = 21;

    private static final ColorFilter NIGHT_FILTER = new LightingColorFilter(0xFF7F7F7F, 0);

    /** The error code for a failure, checking the connection first. */
    public static int classify(Context context, Throwable t) {
        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
            return ERROR_NO_NETWORK;
        }
        return classify(t);
    }

    /** The error code for a failure, from its type alone. */
    public static int classify(Throwable t) {
        if (t == null) {
            return ERROR_NONE;
        }
        if (t instanceof SocketTimeoutException) {
            return ERROR_TIMEOUT;
        }
        if (t instanceof SSLException) {
            return ERROR_SSL;
        }
        if (t instanceof UnknownHostException || t instanceof ConnectException) {
            return ERROR_NETWORK;
        }
        if (t instanceof HttpResponseException) {
            return ERROR_SERVER;
        }
        if (t instanceof JSONException) {
            return ERROR_DATA;
        }
        if (t instanceof IOException) {
            return ERROR_NETWORK;
        }
        return ERROR_UNKNOWN;
    }

    /** Same as {@link #classify(Context, Throwable)}. */
    public static int getErrorCode(Context context, Throwable t) {
        return classify(context, t);
    }

    /** The string resource that explains an error code. */
    public static int getErrorTextRes(int errorCode) {
        switch (errorCode) {
            case ERROR_NO_NETWORK:
                return R.string.network_unavailable;
            case ERROR_TIMEOUT:
            case ERROR_NETWORK:
            case ERROR_SERVER:
                return R.string.ss_error_network_error;
            case ERROR_SSL:
                return R.string.error_ssl;
            default:
                return R.string.error_unknown;
        }
    }

    /** The string resource of the tip shown on a list for an error code. */
    public static int getErrorTipRes(int errorCode) {
        return getErrorTextRes(errorCode);
    }

    /** The string resource of the message for an error code. */
    public static int getErrorMessage(int errorCode) {
        return getErrorTextRes(errorCode);
    }

    /** True when loading cannot work now because the device is offline. */
    public static boolean hasError(Context context) {
        return context == null || !NetworkUtils.isNetworkAvailable(context);
    }

    /** The filter that dims images in night mode. */
    public static ColorFilter getNightColorFilter() {
        return NIGHT_FILTER;
    }

    public static ColorFilter getColorFilter() {
        return NIGHT_FILTER;
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** Only web pages may be opened from user content. */
    public static boolean isAllowedUrl(String url) {
        return isHttpUrl(url);
    }

    /** A URL with a scheme that the browser screen can open. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return !TextUtils.isEmpty(uri.getScheme());
    }

    /** URLs that are not pages: scripts, blank and inline data. */
    public static boolean isSpecialUrl(String url) {
        if (url == null) {
            return true;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("javascript:") || lower.startsWith("about:") || lower.startsWith("data:");
    }

    /** A slide on a horizontal list counts only when the list has more than it shows. */
    public static boolean isSlideReportable(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        return recyclerView != null && adapter != null && adapter.getItemCount() > 0
                && (recyclerView.canScrollHorizontally(1) || recyclerView.canScrollHorizontally(-1));
    }

    public static void loadUrl(String url, WebView webView) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    public static void loadUrl(String url, WebView webView, Map<String, String> headers) {
        if (webView == null || url == null) {
            return;
        }
        if (headers == null || headers.isEmpty()) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }

    /** Loads the URL, sending the referer header when asked and one is given. */
    public static void loadUrl(String url, WebView webView, String referer, boolean sendReferer) {
        Map<String, String> headers = new HashMap<>();
        if (sendReferer && !TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        loadUrl(url, webView, headers);
    }
}
