package com.ss.android.newmedia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.http.legacy.HttpHeader;
import com.ss.android.image.model.ImageUrl;
import com.ss.android.newmedia.AppConstants;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.model.ImageLoadResult;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

/**
 * URL helpers of the app: opening a URL (web pages in the in-app browser, app schemes in the app,
 * anything else in another app), common request parameters and headers, plain HTTP fetches of
 * page resources and images, app-install checks, and the ad tracking/stat pings, which this build
 * only logs (no ad service).
 */
public class UrlOpener {
    private static final String TAG = "UrlOpener";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;
    /** Error code of "no network"; such failures are not worth reporting. */
    static final int ERROR_NO_NETWORK = 12;

    private static Context sAppContext;

    public static void init(Context context) {
        if (context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * Opens a URL: http(s) in the in-app browser, app schemes (sslocal, snssdk..., bytedance,
     * localsdk) in this app, other schemes in whatever app handles them. Returns false when
     * nothing can open it.
     */
    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        Intent intent;
        if (scheme.equals("http") || scheme.equals("https")) {
            intent = new Intent(context, BrowserActivity.class);
            intent.setData(uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            if (isAppScheme(scheme)) {
                intent.setPackage(context.getPackageName());
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Logger.w(TAG, "no activity for " + url);
                return false;
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.w(TAG, "cannot open " + url + ": " + e);
            return false;
        }
    }

    static boolean isAppScheme(String scheme) {
        return scheme.equals("sslocal") || scheme.startsWith("snssdk") || scheme.equals("bytedance")
                || scheme.equals("localsdk");
    }

    /** Sends ad tracking pings; ads are not served in this build, so they are only logged. */
    public static void trackUrls(List<String> urls, Context context) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            trackUrl(url, context);
        }
    }

    public static void trackUrl(String url, Context context) {
        if (!TextUtils.isEmpty(url)) {
            Logger.d(TAG, "track " + url);
        }
    }

    /** Adds the common request parameters (device, app, version...) to the URL in the builder. */
    public static void appendCommonParams(StringBuilder builder) {
        if (builder == null || builder.length() == 0) {
            return;
        }
        String url = AppLog.addCommonParams(builder.toString(), false);
        if (url != null) {
            builder.setLength(0);
            builder.append(url);
        }
    }

    /** Adds headers describing where a detail request comes from. */
    public static void appendRequestHeaders(List<HttpHeader> headers, String source, JSONObject extraJson) {
        if (headers == null) {
            return;
        }
        if (!TextUtils.isEmpty(source)) {
            headers.add(new com.ss.android.http.legacy.header.BasicHeader("X-SS-Source", source));
        }
        if (extraJson != null && extraJson.length() > 0) {
            headers.add(new com.ss.android.http.legacy.header.BasicHeader("X-SS-Extra", extraJson.toString()));
        }
    }

    /**
     * Copies the page's extra request headers (a JSON object of name to value) into the header
     * map; a referer, when given, is added as "Referer".
     */
    public static void fillHeaders(Map<String, String> headers, String referer, JSONObject wapHeaders) {
        if (headers == null) {
            return;
        }
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        if (wapHeaders == null) {
            return;
        }
        java.util.Iterator<String> keys = wapHeaders.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            String value = wapHeaders.optString(name, null);
            if (!TextUtils.isEmpty(name) && value != null) {
                headers.put(name, value);
            }
        }
    }

    /** GETs a URL with the given headers, reading at most maxBytes of the body. */
    public static ImageLoadResult fetchUrl(String url, int maxBytes, List<HttpHeader> headers) {
        ImageLoadResult result = new ImageLoadResult(url);
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            if (headers != null) {
                for (HttpHeader header : headers) {
                    conn.addRequestProperty(header.getName(), header.getValue());
                }
            }
            result.statusCode = conn.getResponseCode();
            result.contentType = conn.getContentType();
            InputStream in = result.statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                try {
                    result.data = readAll(in, maxBytes);
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            result.error = e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Downloads a picture into the file at path, trying recentUrl first and then each of urls.
     * When md5 is given, the file must match it. The file is written through a temporary file, so
     * a failed download never leaves a partial picture. Returns true when the file was saved.
     */
    public static boolean downloadImage(Context context, int maxBytes, String recentUrl, List<ImageUrl> urls,
                                        String path, String md5, String formatParam,
                                        AtomicBoolean canceled, List<HttpHeader> headers, StringBuilder errorOut) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        List<String> candidates = new ArrayList<>();
        if (!TextUtils.isEmpty(recentUrl)) {
            candidates.add(recentUrl);
        }
        if (urls != null) {
            for (ImageUrl imageUrl : urls) {
                if (imageUrl != null && !TextUtils.isEmpty(imageUrl.url) && !candidates.contains(imageUrl.url)) {
                    candidates.add(imageUrl.url);
                }
            }
        }
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(path + ".tmp");
        for (String candidate : candidates) {
            if (canceled != null && canceled.get()) {
                return false;
            }
            String url = candidate;
            if (!TextUtils.isEmpty(formatParam)) {
                url = url + (url.indexOf('?') >= 0 ? "&" : "?") + formatParam;
            }
            HttpURLConnection conn = null;
            try {
                conn = open(url);
                if (headers != null) {
                    for (HttpHeader header : headers) {
                        conn.addRequestProperty(header.getName(), header.getValue());
                    }
                }
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    continue;
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    copy(in, out, maxBytes);
                } finally {
                    in.close();
                    out.close();
                }
                if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(tmp))) {
                    tmp.delete();
                    continue;
                }
                if (target.exists()) {
                    target.delete();
                }
                if (tmp.renameTo(target)) {
                    return true;
                }
            } catch (Exception e) {
                if (errorOut != null) {
                    errorOut.append(e.toString());
                }
                tmp.delete();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return false;
    }

    /** Sets the share thumbnail of a WeChat message from a drawable resource (JPEG, at most 32 KB). */
    public static void setThumbFromResource(Context context, WXMediaMessage msg, int resId) {
        if (context == null || msg == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return;
        }
        int quality = 90;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 20;
        } while (bytes.length > 32 * 1024 && quality > 10);
        msg.thumbData = bytes;
    }

    /** Whether a feed request error is worth reporting; "no network" and success are not. */
    public static boolean isReportableError(int errorCode) {
        return errorCode != 0 && errorCode != ERROR_NO_NETWORK;
    }

    /** Whether the package is installed at versionCode or newer. */
    public static boolean isAppInstalled(Context context, int versionCode, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null && info.versionCode >= versionCode;
    }

    /** Whether the package is installed with an older version than versionCode. */
    public static boolean isUpdateAvailable(Context context, int versionCode, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null && info.versionCode < versionCode;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * App downloads from web pages belong to the ad service, which this build does not have: no
     * dialog is shown, nothing is downloaded, and downloadId[0] is set to -1. The request is
     * logged as a download event.
     */
    public static AdDialog showDownloadDialog(Activity activity, AppConstants appConstants, String url, String appName,
                                              String extra, String logExtra, long fragmentHashcode,
                                              JSONObject eventV3Json, long[] downloadId) {
        if (downloadId != null && downloadId.length > 0) {
            downloadId[0] = -1;
        }
        logDownloadEvent(activity, eventV3Json);
        return null;
    }

    public static void logDownloadEvent(Context context, JSONObject eventV3Json) {
        EventLogger.onEvent(context, "download", "browser", 0, 0, eventV3Json);
    }

    /** Logs a history event of a web view page (the page URL and the event type). */
    public static void logWebViewEvent(WebView view, String source, String type) {
        String url = view != null ? view.getUrl() : null;
        Logger.d(TAG, source + " " + type + " " + url);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setInstanceFollowRedirects(true);
        return conn;
    }

    private static byte[] readAll(InputStream in, int maxBytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out, maxBytes);
        return out.toByteArray();
    }

    /** Copies the stream; a positive maxBytes stops with an IOException once it is exceeded. */
    private static void copy(InputStream in, OutputStream out, int maxBytes) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            total += n;
            if (maxBytes > 0 && total > maxBytes) {
                throw new IOException("body larger than " + maxBytes + " bytes");
            }
            out.write(buffer, 0, n);
        }
    }

    private static String md5Of(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
