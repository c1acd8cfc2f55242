/*
 * Runs the app side of a page-to-app message channel carried in navigations to a private URL
 * scheme. handleUri checks that the bridge is live and that the current page passes isSafeUrl,
 * then either asks the page to flush its queue or decodes the flushed queue and passes each call
 * through dispatch to handleJsMessage, whose result goes back by sendCallback. Replies and events
 * both leave through deliver and loadJs, which run script in the attached WebView. After onDestroy
 * or release, incoming URLs and outgoing scripts are dropped.
 */
package com.ss.android.newmedia.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;
import com.ss.android.config.NetConfig;
import com.ss.android.download.DownloadEventListener;
import com.ss.android.image.loader.ImagePreviewListener;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The JavaScript bridge between a web page and the app. A page queues messages in
 * window.ToutiaoJSBridge and navigates to bytedance://dispatch_message/; the bridge then asks the
 * page for its queue, which comes back as bytedance://private/setresult/SCENE_FETCHQUEUE&amp;BASE64.
 * Each message {__msg_type, __callback_id, func, params} is handled by handleJsMessage (subclasses
 * add actions) and answered through the page's _handleMessageFromToutiao. Events are pushed the
 * same way (sendEvent). Only pages on safe hosts (the app's API host and *.example hosts) may
 * use the bridge.
 */
public class WebViewBridge {
    private static final String TAG = "WebViewBridge";
    public static final String SCHEME = "bytedance";
    static final String HOST_DISPATCH = "dispatch_message";
    static final String HOST_PRIVATE = "private";
    static final String SET_RESULT_PREFIX = "/setresult/";
    static final String SCENE_FETCH_QUEUE = "SCENE_FETCHQUEUE";
    static final String JS_OBJECT = "ToutiaoJSBridge";

    /** One message from the page. */
    public static class JsMessage {
        public String type;
        public String callbackId;
        public String action;
        public JSONObject params;
        /**
         * Taken from the message's "JSSDK" field, 0 when absent.
         */
        public int version;

        @Override
        public String toString() {
            return "JsMessage{" + type + ", " + action + ", " + callbackId + "}";
        }
    }

    /** Lets the page host answer parameter queries of the page ("cid", "log_extra"...). */
    public interface WebViewBridgeCallback {
        /**
         * Implementations put their answers into result under the keys the page should see;
         * handleJsMessage always passes null for args.
         */
        void fillJsParams(String methodName, Object[] args, HashMap<String, Object> result);
    }

    protected final Context context;
    protected final DownloadEventListener downloadListener;
    /**
     * Held weakly so the bridge does not keep the page alive; once the WebView is collected,
     * getWebView returns null and scripts are skipped.
     */
    private WeakReference<WebView> webViewRef;
    private ImagePreviewListener imagePreviewListener;
    private WebViewBridgeCallback callback;
    /**
     * Maps download ids to the URLs that started them; every access locks the map itself.
     */
    private final Map<Long, String> downloadIds = new HashMap<>();
    private boolean resumed;
    /**
     * Set by onDestroy or release; once true, handleUri and loadJs do nothing.
     */
    private boolean destroyed;

    public WebViewBridge(Context context) {
        this(context, null);
    }

    public WebViewBridge(Context context, DownloadEventListener downloadListener) {
        this.context = context;
        this.downloadListener = downloadListener;
    }

    /** Whether the URL's host may use the bridge. */
    public static boolean isSafeHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Lower-casing both sides makes the comparison case-insensitive.
        host = host.toLowerCase();
        if (host.equals("example") || host.endsWith(".example")) {
            return true;
        }
        // Any other host must equal the host of the configured API address; an API address without
        // a host rejects them all.
        String apiHost = Uri.parse(NetConfig.getApiHost()).getHost();
        return apiHost != null && host.equals(apiHost.toLowerCase());
    }

    /**
     * handleUri asks this method, not isSafeHost, so subclasses can change the check.
     */
    public boolean isSafeUrl(String url) {
        return isSafeHost(url);
    }

    public void attachWebView(WebView webView) {
        // Passing null detaches the page.
        webViewRef = webView != null ? new WeakReference<>(webView) : null;
    }

    public WebView getWebView() {
        return webViewRef != null ? webViewRef.get() : null;
    }

    public void setImagePreviewListener(ImagePreviewListener listener) {
        this.imagePreviewListener = listener;
    }

    public void setCallback(WebViewBridgeCallback callback) {
        this.callback = callback;
    }

    public void putDownloadId(Long id, String url) {
        if (id != null) {
            synchronized (downloadIds) {
                downloadIds.put(id, url);
            }
        }
    }

    /** Tells the page that a download it asked for has started. */
    public void notifyDownloadStart(String url) {
        JSONObject data = new JSONObject();
        try {
            data.put("url", url);
        } catch (JSONException ignored) {
        }
        sendEvent("download_start", data);
    }

    public void onResume() {
        resumed = true;
        // The page learns of visibility changes as "visible" and "invisible" events without
        // params.
        sendEvent("visible", null);
    }

    public void onPause() {
        resumed = false;
        sendEvent("invisible", null);
    }

    public boolean isResumed() {
        return resumed;
    }

    public void onDestroy() {
        // Unlike release, this keeps the listeners and the page reference.
        destroyed = true;
    }

    /** Drops the page, listeners and download records. */
    public void release() {
        destroyed = true;
        webViewRef = null;
        imagePreviewListener = null;
        callback = null;
        synchronized (downloadIds) {
            downloadIds.clear();
        }
    }

    public boolean canHandleUri(Uri uri) {
        // Only URLs of the bridge scheme with one of the two bridge hosts qualify; other URLs are
        // left to normal navigation.
        if (uri == null || !SCHEME.equals(uri.getScheme())) {
            return false;
        }
        String host = uri.getHost();
        return HOST_DISPATCH.equals(host) || HOST_PRIVATE.equals(host);
    }

    public void handleUri(Uri uri) {
        if (!canHandleUri(uri) || destroyed) {
            return;
        }
        WebView webView = getWebView();
        // The check looks at the WebView's current page, not at the bridge URL, so calls count
        // only while an accepted page is loaded.
        if (webView == null || !isSafeUrl(webView.getUrl())) {
            Logger.w(TAG, "bridge call from unsafe page ignored: " + (webView != null ? webView.getUrl() : null));
            return;
        }
        if (HOST_DISPATCH.equals(uri.getHost())) {
            // The dispatch URL carries no data; it only prompts the app to ask the page for its
            // queue, which the page answers with a setresult URL.
            loadJs("javascript:" + JS_OBJECT + "._fetchQueue()");
            return;
        }
        String url = uri.toString();
        int start = url.indexOf(SET_RESULT_PREFIX);
        if (start < 0) {
            return;
        }
        // Example: for ".../setresult/SCENE_FETCHQUEUE&xyz", rest is "SCENE_FETCHQUEUE&xyz"; the
        // scene before the first '&' must be SCENE_FETCHQUEUE, and "xyz" is the Base64 payload.
        String rest = url.substring(start + SET_RESULT_PREFIX.length());
        int amp = rest.indexOf('&');
        // A '&' at position 0 means an empty scene and is rejected like a missing '&'.
        if (amp <= 0 || !SCENE_FETCH_QUEUE.equals(rest.substring(0, amp))) {
            return;
        }
        try {
            // The payload is Base64 of UTF-8 JSON holding an array of message objects.
            String json = new String(Base64.decode(rest.substring(amp + 1), Base64.DEFAULT), "UTF-8");
            JSONArray queue = new JSONArray(json);
            for (int i = 0; i < queue.length(); i++) {
                JSONObject item = queue.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (item != null) {
                    dispatch(parseMessage(item));
                }
            }
        } catch (Exception e) {
            // Any failure, in decoding or in a handler, stops the rest of the queue; messages
            // already dispatched stay handled.
            Logger.w(TAG, "bad bridge queue: " + e);
        }
    }

    static JsMessage parseMessage(JSONObject item) {
        JsMessage message = new JsMessage();
        // optString with a null fallback leaves missing fields null, which dispatch treats as
        // absent.
        message.type = item.optString("__msg_type", null);
        message.callbackId = item.optString("__callback_id", null);
        message.action = item.optString("func", null);
        message.params = item.optJSONObject("params");
        message.version = item.optInt("JSSDK", 0);
        return message;
    }

    private void dispatch(JsMessage message) throws JSONException {
        // Only "call" messages with an action are handled; events and callbacks sent by the page
        // are ignored.
        if (message == null || !"call".equals(message.type) || TextUtils.isEmpty(message.action)) {
            return;
        }
        JSONObject result = new JSONObject();
        boolean handled = handleJsMessage(message, result);
        // Calls without a callback id run but get no reply.
        if (!TextUtils.isEmpty(message.callbackId)) {
            if (!handled) {
                // Example: an unknown action is answered {"code":0}; appInfo is answered with its
                // fields plus "code":1; a handler that put its own code keeps it.
                result.put("code", 0);
            } else if (!result.has("code")) {
                result.put("code", 1);
            }
            sendCallback(message.callbackId, result);
        }
    }

    /**
     * Handles one page call and fills result. Returns whether the action is known. Subclasses add
     * actions and pass the rest here.
     */
    protected boolean handleJsMessage(JsMessage message, JSONObject result) throws JSONException {
        String action = message.action;
        if ("appInfo".equals(action)) {
            // appName is the package name; appVersion is the version name, or empty if the lookup
            // fails.
            result.put("appName", context.getPackageName());
            result.put("appVersion", appVersionName());
            return true;
        }
        if ("adInfo".equals(action) || "cid".equals(action) || "log_extra".equals(action)) {
            WebViewBridgeCallback cb = callback;
            // Without a set callback, a hosting context that implements the callback interface
            // answers instead.
            if (cb == null && context instanceof WebViewBridgeCallback) {
                cb = (WebViewBridgeCallback) context;
            }
            if (cb == null) {
                // With no one to ask, the call counts as not handled and is answered with code 0.
                return false;
            }
            HashMap<String, Object> values = new HashMap<>();
            if ("adInfo".equals(action)) {
                // adInfo merges the answers for both cid and log_extra into one result.
                cb.fillJsParams("cid", null, values);
                cb.fillJsParams("log_extra", null, values);
            } else {
                cb.fillJsParams(action, null, values);
            }
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
            return true;
        }
        if ("gallery".equals(action)) {
            return showGallery(message.params);
        }
        if ("close".equals(action)) {
            // Only an Activity context can be closed; otherwise the call is not handled.
            if (context instanceof Activity) {
                ((Activity) context).finish();
                return true;
            }
            return false;
        }
        return false;
    }

    private boolean showGallery(JSONObject params) {
        ImagePreviewListener listener = imagePreviewListener;
        if (listener == null || params == null) {
            return false;
        }
        // Expects params such as {"images":["u1","u2"],"index":1}.
        JSONArray images = params.optJSONArray("images");
        if (images == null || images.length() == 0) {
            return false;
        }
        List<ImageInfo> infos = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            String url = images.optString(i, null);
            // Empty or missing entries are skipped, so the index refers to the kept images only.
            if (!TextUtils.isEmpty(url)) {
                // Each image gets a one-entry URL list serialized as JSON, [{"url":url}], which
                // ImageInfo receives as its second argument.
                JSONArray urlList = new JSONArray();
                JSONObject entry = new JSONObject();
                try {
                    entry.put("url", url);
                } catch (JSONException ignored) {
                }
                urlList.put(entry);
                infos.add(new ImageInfo(url, urlList.toString()));
            }
        }
        if (infos.isEmpty()) {
            return false;
        }
        // The start index is clamped into the list: with 3 images, index 7 becomes 2 and -1
        // becomes 0.
        listener.showImages(infos, Math.max(0, Math.min(params.optInt("index", 0), infos.size() - 1)));
        return true;
    }

    private String appVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Pushes an event to the page. */
    public void sendEvent(String event, JSONObject data) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        try {
            JSONObject message = new JSONObject();
            message.put("__msg_type", "event");
            // The page receives {"__msg_type":"event","__event_id":name}, plus __params only when
            // data is given.
            message.put("__event_id", event);
            if (data != null) {
                message.put("__params", data);
            }
            deliver(message);
        } catch (JSONException ignored) {
        }
    }

    /** Answers a page call. */
    public void sendCallback(String callbackId, JSONObject data) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        try {
            JSONObject message = new JSONObject();
            message.put("__msg_type", "callback");
            message.put("__callback_id", callbackId);
            // A callback always carries __params, an empty object when there is no data.
            message.put("__params", data != null ? data : new JSONObject());
            deliver(message);
        } catch (JSONException ignored) {
        }
    }

    private void deliver(JSONObject message) {
        // The message object is inlined as a JavaScript literal in the script.
        loadJs("javascript:" + JS_OBJECT + "._handleMessageFromToutiao(" + message.toString() + ")");
    }

    private void loadJs(String js) {
        WebView webView = getWebView();
        // Scripts for a collected or destroyed page are dropped silently.
        if (webView == null || destroyed) {
            return;
        }
        try {
            // Scripts run in the page without a navigation where the WebView can (API 19+), so the
            // page's own URL stays the WebView's current one.
            if (android.os.Build.VERSION.SDK_INT >= 19 && js.startsWith("javascript:")) {
                webView.evaluateJavascript(js.substring("javascript:".length()), null);
            } else {
                webView.loadUrl(js);
            }
        } catch (Exception e) {
            Logger.w(TAG, "cannot run bridge script: " + e);
        }
    }

    /** Some pages report bridge URLs as resource loads; those are handled like navigations. */
    public void onLoadResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // The same checks as for a navigation apply, including the host check of the current page.
        if (canHandleUri(uri)) {
            handleUri(uri);
        }
    }

    /** Bridge URLs written to the console are handled like navigations. */
    public void onConsoleMessage(String message) {
        // Only messages that begin with the bridge scheme and "://" are parsed; handleUri still
        // checks the host.
        if (message != null && message.startsWith(SCHEME + "://")) {
            handleUri(Uri.parse(message));
        }
    }

    /** Web pages of this app get no location: the prompt is answered with "deny". */
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (callback != null) {
            // Neither granted nor retained, so the prompt can come again on the page's next
            // request.
            callback.invoke(origin, false, false);
        }
    }

    /** Nothing to dismiss: the location prompt is answered at once and never shown. */
    public void onGeolocationPermissionsHidePrompt() {
    }
}
