package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.bytedance.common.utility.ClientRegistry;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.common.AppContext;
import com.ss.android.common.app.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The app's event log and device identity. Events are not uploaded: they go to the registered
 * AppLogClients (which write them to the system log), or straight to the log when there is none.
 * The device id, install id and client udid are made once and kept in SharedPreferences; the
 * common request parameters are built from them and from the AppContext.
 */
public final class AppLog {
    private static final String TAG = "AppLog";
    private static final String SP_NAME = "applog_stats";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_INSTALL_ID = "install_id";
    private static final String KEY_CLIENT_UDID = "clientudid";

    private static AppContext sAppContext;
    private static Context sContext;
    private static volatile String sDeviceId;
    private static volatile String sInstallId;
    private static volatile String sClientUdid;
    private static volatile boolean sInitialized;
    private static String sChannel;
    private static int sAid;
    private static String sReleaseBuild;
    private static LogConfig sLogConfig;
    private static String sLogHost;
    private static String sMonitorHost;
    private static String sCollectHost;
    private static String sUserAgent;
    private static SessionHook sSessionHook;
    private static ConfigHook sConfigHook;
    private static InitCallback sInitCallback;
    private static boolean sOtherProcess;

    private AppLog() {
    }

    /**
     * Marks the object that follows the log sessions (the app data object).
     */
    public interface SessionHook {
    }

    /**
     * Marks the object that holds the server-side log settings (the app data object).
     */
    public interface ConfigHook {
    }

    /**
     * Told once the device identity is ready.
     */
    public interface InitCallback {
        void onInitialized(String deviceId, String installId);
    }

    /**
     * How the log behaves: whether exceptions are reported and whether events are echoed in full.
     */
    public static class LogConfig {
        public final boolean reportEnabled;
        public final boolean verbose;

        public LogConfig(boolean reportEnabled, boolean verbose) {
            this.reportEnabled = reportEnabled;
            this.verbose = verbose;
        }
    }

    // ---- set-up ----

    /**
     * Reads the stored identity as early as possible in the process start.
     */
    public static void preInit() {
        Context context = context();
        if (context != null) {
            loadIdentity(context);
        }
    }

    public static void setAppContext(AppContext appContext) {
        sAppContext = appContext;
        if (appContext != null && appContext.getContext() != null) {
            sContext = appContext.getContext().getApplicationContext() != null
                    ? appContext.getContext().getApplicationContext() : appContext.getContext();
        }
    }

    public static AppContext getAppContext() {
        return sAppContext;
    }

    /**
     * Other processes only read the identity the main process stored; they never make one.
     */
    public static void initOtherProcess(Context context) {
        sOtherProcess = true;
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            loadIdentity(sContext);
        }
    }

    /**
     * Makes and stores the identity on first use (main process), then tells the init callback.
     */
    public static void ensureInitialized() {
        if (sInitialized) {
            return;
        }
        Context context = context();
        if (context == null) {
            return;
        }
        InitCallback callback;
        synchronized (AppLog.class) {
            if (sInitialized) {
                return;
            }
            loadIdentity(context);
            if (!sOtherProcess) {
                SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                Random random = new Random();
                if (isEmpty(sDeviceId)) {
                    sDeviceId = String.valueOf(newNumericId(random));
                    editor.putString(KEY_DEVICE_ID, sDeviceId);
                }
                if (isEmpty(sInstallId)) {
                    sInstallId = String.valueOf(newNumericId(random));
                    editor.putString(KEY_INSTALL_ID, sInstallId);
                }
                if (isEmpty(sClientUdid)) {
                    sClientUdid = UUID.randomUUID().toString();
                    editor.putString(KEY_CLIENT_UDID, sClientUdid);
                }
                editor.apply();
            }
            sInitialized = !isEmpty(sDeviceId);
            callback = sInitCallback;
        }
        if (sInitialized && callback != null) {
            callback.onInitialized(sDeviceId, sInstallId);
        }
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static void setAid(int aid) {
        sAid = aid;
    }

    /**
     * The numeric app id (aid) set at start; 0 before that.
     */
    public static int getAppId() {
        return sAid;
    }

    public static void setReleaseBuild(String releaseBuild) {
        sReleaseBuild = releaseBuild;
    }

    public static void setLogConfig(LogConfig config) {
        sLogConfig = config;
    }

    public static void setLogHost(String host) {
        sLogHost = host;
    }

    public static void setMonitorHost(String host) {
        sMonitorHost = host;
    }

    public static void setCollectHost(String host) {
        sCollectHost = host;
    }

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    public static String getUserAgent() {
        return sUserAgent;
    }

    public static void setSessionHook(SessionHook hook) {
        sSessionHook = hook;
    }

    public static void setConfigHook(ConfigHook hook) {
        sConfigHook = hook;
    }

    /**
     * The callback runs at once when the identity is already ready.
     */
    public static void setInitCallback(InitCallback callback) {
        sInitCallback = callback;
        if (sInitialized && callback != null) {
            callback.onInitialized(sDeviceId, sInstallId);
        }
    }

    // ---- identity ----

    /**
     * The stored device id, made on first use; "" when no context is known yet.
     */
    public static String getDeviceId() {
        if (isEmpty(sDeviceId)) {
            ensureInitialized();
        }
        return sDeviceId != null ? sDeviceId : "";
    }

    /**
     * Puts the device identity into the map: device_id, install_id, openudid, clientudid.
     */
    public static void fillDeviceParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        ensureInitialized();
        putIfNotEmpty(params, "device_id", sDeviceId);
        putIfNotEmpty(params, "install_id", sInstallId);
        putIfNotEmpty(params, "clientudid", sClientUdid);
        Context context = context();
        if (context != null) {
            try {
                putIfNotEmpty(params, "openudid",
                        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            } catch (Exception e) {
                Logger.w(TAG, "no android id: " + e);
            }
        }
    }

    /**
     * Puts the parameters every API request carries: the identity, the app, the network access
     * type and the system. full adds the screen and language.
     */
    public static void putCommonParams(Map<String, String> params, boolean full) {
        if (params == null) {
            return;
        }
        fillDeviceParams(params);
        Context context = context();
        if (context != null) {
            putIfNotEmpty(params, "ac", NetworkUtils.getNetworkAccessType(context));
        }
        putIfNotEmpty(params, "channel", sChannel);
        if (sAid > 0) {
            params.put("aid", String.valueOf(sAid));
        }
        AppContext app = sAppContext;
        if (app != null) {
            putIfNotEmpty(params, "app_name", app.getAppTag());
            params.put("version_code", String.valueOf(app.getVersionCode()));
            putIfNotEmpty(params, "version_name", app.getVersion());
            params.put("update_version_code", String.valueOf(app.getUpdateVersionCode()));
            putIfNotEmpty(params, "ab_version", app.getAbVersion());
        }
        params.put("device_platform", "android");
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        putIfNotEmpty(params, "os_version", Build.VERSION.RELEASE);
        putIfNotEmpty(params, "device_type", Build.MODEL);
        putIfNotEmpty(params, "device_brand", Build.BRAND);
        if (full) {
            params.put("language", Locale.getDefault().getLanguage());
            if (context != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                params.put("resolution", dm.heightPixels + "*" + dm.widthPixels);
                params.put("dpi", String.valueOf(dm.densityDpi));
            }
        }
    }

    /**
     * The url with the common parameters appended; a parameter the url already has is kept.
     */
    public static String addCommonParams(String url, boolean full) {
        if (isEmpty(url)) {
            return url;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        putCommonParams(params, full);
        Uri uri = Uri.parse(url);
        int hash = url.indexOf('#');
        String fragment = hash >= 0 ? url.substring(hash) : "";
        StringBuilder sb = new StringBuilder(hash >= 0 ? url.substring(0, hash) : url);
        boolean hasQuery = sb.indexOf("?") >= 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (uri.getQueryParameter(entry.getKey()) != null) {
                continue;
            }
            if (!hasQuery) {
                sb.append('?');
                hasQuery = true;
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return sb.append(fragment).toString();
    }

    /**
     * Hex MD5 of the app's signing certificate, or null.
     */
    public static String getSignature(Context context) {
        byte[] cert = signingCertificate(context);
        if (cert == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(cert);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Base64 SHA-1 of the app's signing certificate (the form share SDKs register), or null.
     */
    public static String getSignatureHash(Context context) {
        byte[] cert = signingCertificate(context);
        if (cert == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(cert);
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- errors ----

    /**
     * Maps a request failure to a status: the HTTP status when the error carries one, 408 for a
     * time-out, 0 when the server could not be reached, -1 otherwise. signHolder[0], when given,
     * receives the error's class name.
     */
    public static int getErrorCode(Throwable t, String[] signHolder) {
        if (signHolder != null && signHolder.length > 0) {
            signHolder[0] = t != null ? t.getClass().getName() : null;
        }
        for (Throwable e = t; e != null; e = e.getCause() == e ? null : e.getCause()) {
            Integer status = httpStatusOf(e);
            if (status != null) {
                return status;
            }
            if (e instanceof SocketTimeoutException) {
                return 408;
            }
            if (e instanceof UnknownHostException || e instanceof ConnectException) {
                return 0;
            }
        }
        return -1;
    }

    public static boolean isReportEnabled() {
        return sLogConfig == null || sLogConfig.reportEnabled;
    }

    /**
     * Records an exception with the url (or uri) it happened on, under a report type.
     */
    public static void reportException(Throwable t, String url, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("url", url);
            json.put("exception", t != null ? t.toString() : null);
        } catch (JSONException ignored) {
        }
        send("exception_report", json);
        if (t != null && sLogConfig != null && sLogConfig.verbose) {
            Logger.w(TAG, "exception on " + url, t);
        }
    }

    // ---- events ----

    /**
     * An event with name/value pairs: onEvent("click", "position", "list").
     */
    public static void onEvent(String event, String... keyValues) {
        JSONObject params = new JSONObject();
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                try {
                    params.put(keyValues[i], keyValues[i + 1]);
                } catch (JSONException ignored) {
                }
            }
        }
        onEvent(event, params);
    }

    public static void onEvent(String event, JSONObject params) {
        send(event, params != null ? params : new JSONObject());
    }

    /**
     * The same as onEvent with name/value pairs.
     */
    public static void trackEvent(String event, String... keyValues) {
        onEvent(event, keyValues);
    }

    public static void onEvent(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        onEvent(context, "umeng", tag, label, value, extValue, extJson);
    }

    /**
     * The classic event: category, tag and label, with a value, an extra value and extra data.
     */
    public static void onEvent(Context context, String category, String tag, String label, long value,
                               long extValue, JSONObject extJson) {
        JSONObject json = new JSONObject();
        try {
            json.put("category", category);
            json.put("tag", tag);
            if (label != null) {
                json.put("label", label);
            }
            json.put("value", value);
            json.put("ext_value", extValue);
            if (extJson != null) {
                json.put("extra", extJson);
            }
        } catch (JSONException ignored) {
        }
        send(tag, json);
    }

    private static void send(String event, JSONObject params) {
        List<AppLogClient> clients = ClientRegistry.getClients(AppLogClient.class);
        if (clients.isEmpty()) {
            Logger.d(TAG, event + " " + params);
            return;
        }
        for (AppLogClient client : clients) {
            client.send(event, params);
        }
    }

    // ---- helpers ----

    private static Context context() {
        if (sContext == null && BaseApplication.getInstance() != null) {
            sContext = BaseApplication.getInstance();
        }
        return sContext;
    }

    private static void loadIdentity(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (isEmpty(sDeviceId)) {
            sDeviceId = sp.getString(KEY_DEVICE_ID, null);
        }
        if (isEmpty(sInstallId)) {
            sInstallId = sp.getString(KEY_INSTALL_ID, null);
        }
        if (isEmpty(sClientUdid)) {
            sClientUdid = sp.getString(KEY_CLIENT_UDID, null);
        }
    }

    /**
     * A positive 11-digit number, the shape of the server-issued ids.
     */
    private static long newNumericId(Random random) {
        return 10000000000L + (long) (random.nextDouble() * 89999999999L);
    }

    private static Integer httpStatusOf(Throwable e) {
        for (String name : new String[]{"getStatusCode", "code", "getCode"}) {
            try {
                Method method = e.getClass().getMethod(name);
                Object value = method.invoke(e);
                if (value instanceof Integer && (Integer) value >= 100 && (Integer) value < 600) {
                    return (Integer) value;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static byte[] signingCertificate(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures != null && signatures.length > 0 ? signatures[0].toByteArray() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static void putIfNotEmpty(Map<String, String> params, String key, String value) {
        if (!isEmpty(value)) {
            params.put(key, value);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
