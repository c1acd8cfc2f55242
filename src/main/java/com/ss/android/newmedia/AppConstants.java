package com.ss.android.newmedia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.webkit.WebView;

import com.ss.android.common.app.AppHooks;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.bus.EventBus;
import com.ss.android.download.DownloadEventListener;
import com.ss.android.newmedia.web.WebViewBridge;

/**
 * Abstract base of the app data object created by NewMediaApplication.createBaseAppData. It keeps
 * the process-wide instance, the persistent start flags (welcome confirmed, remind box, ad
 * enabled, network allowed, upgrade launch) in SharedPreferences, the event-bus types shared by
 * the feed screens, and the per-app browser settings that subclasses may override.
 */
public abstract class AppConstants implements AppHooks.ActivityHook, AppHooks.ActionHook,
        AppHooks.SettingsHook, AppLog.SessionHook, AppLog.ConfigHook {

    /** SharedPreferences file that holds the flags below. */
    public static final String SP_NAME = "app_constants";

    private static final String KEY_WELCOME_CONFIRMED = "welcome_confirmed";
    private static final String KEY_REMIND_CHECKED = "remind_checked";
    private static final String KEY_AD_ENABLED = "ad_enabled";
    private static final String KEY_NETWORK_CONFIRMED = "network_confirmed";
    private static final String KEY_NETWORK_ALLOWED = "network_allowed";
    private static final String KEY_UPGRADE_LAUNCH = "upgrade_launch";
    private static final String KEY_PERMISSION_GUIDE_SHOWN = "permission_settings_guide_shown";
    private static final String KEY_AUTO_INSTALL = "auto_install";

    /** Longest nickname accepted by the name editor. */
    public static final int MAX_NAME_LENGTH = 20;

    public static final EventBus.EventType ACCOUNT_CHANGED = new EventBus.EventType("account_changed");
    public static final EventBus.EventType APP_LIFECYCLE_EVENT = new EventBus.EventType("app_lifecycle_event");
    public static final EventBus.EventType CALLBACK_COMMENT_ADDED = new EventBus.EventType("callback_comment_added");
    /**
     * A comment's reply and digg counts changed (comment id, reply count, digg count, user digg; a
     * negative count is unchanged). The replies dialog posts it under the names below, the
     * detail's comment list hears it as COMMENT_DIGG_UPDATE: one event.
     */
    public static final EventBus.EventType COMMENT_DIGG_UPDATE = new EventBus.EventType("comment_digg_update");
    public static final EventBus.EventType CALLBACK_UPDATE_STATS = COMMENT_DIGG_UPDATE;
    public static final EventBus.EventType EVENT_ACCOUNT_REFRESH = new EventBus.EventType("event_account_refresh");
    public static final EventBus.EventType EVENT_APP_SETTINGS_LOADED = new EventBus.EventType("event_app_settings_loaded");
    public static final EventBus.EventType EVENT_DIGG_BURY = new EventBus.EventType("event_digg_bury");
    public static final EventBus.EventType EVENT_FEED_REFRESH = new EventBus.EventType("event_feed_refresh");
    public static final EventBus.EventType EVENT_MESSAGE = new EventBus.EventType("event_message");
    public static final EventBus.EventType EVENT_PGC_SUBSCRIBE = new EventBus.EventType("event_pgc_subscribe");
    public static final EventBus.EventType EVENT_SUBSCRIBED_PGC_CHANGED = new EventBus.EventType("event_subscribed_pgc_changed");
    public static final EventBus.EventType EVENT_VIDEO_ACTION = new EventBus.EventType("event_video_action");
    public static final EventBus.EventType NOTIFICATION_TYPE = new EventBus.EventType("notification_type");
    public static final EventBus.EventType TYPE_UPDATE_DIGG = COMMENT_DIGG_UPDATE;
    public static final EventBus.EventType UPDATE_COMMENT_COUNT_CHANGED = COMMENT_DIGG_UPDATE;

    private static AppConstants sInstance;
    /** Application context kept by the first instance, used by the context-free statics. */
    private static Context sAppContext;

    protected final Context context;

    protected AppConstants(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sAppContext == null) {
            sAppContext = this.context;
        }
    }

    public static void setInstance(AppConstants instance) {
        sInstance = instance;
        if (instance != null) {
            sAppContext = instance.context;
        }
    }

    public static AppConstants getInstance() {
        return sInstance;
    }

    /** Same as getInstance(). */
    public static AppConstants inst() {
        return sInstance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isWelcomeConfirmed(Context context) {
        return prefs(context).getBoolean(KEY_WELCOME_CONFIRMED, false);
    }

    public static void setWelcomeConfirmed(Context context, boolean confirmed) {
        putBoolean(context, KEY_WELCOME_CONFIRMED, confirmed);
    }

    public static boolean isRemindChecked(Context context) {
        return prefs(context).getBoolean(KEY_REMIND_CHECKED, false);
    }

    public static void setRemindChecked(Context context, boolean checked) {
        putBoolean(context, KEY_REMIND_CHECKED, checked);
    }

    /**
     * Whether the splash may run its ad step. The splash only moves on to the main screen when
     * this is true (the ad step itself shows nothing), so it defaults to true.
     */
    public static boolean isAdEnabled(Context context) {
        return prefs(context).getBoolean(KEY_AD_ENABLED, true);
    }

    /** This app asks no network question, so use of the network counts as confirmed by default. */
    public static boolean isNetworkConfirmed(Context context) {
        return prefs(context).getBoolean(KEY_NETWORK_CONFIRMED, true);
    }

    public static void setNetworkConfirmed(Context context, boolean confirmed) {
        putBoolean(context, KEY_NETWORK_CONFIRMED, confirmed);
    }

    public static boolean isNetworkAllowed(Context context) {
        return prefs(context).getBoolean(KEY_NETWORK_ALLOWED, true);
    }

    public static void setNetworkAllowed(Context context, boolean allowed) {
        putBoolean(context, KEY_NETWORK_ALLOWED, allowed);
    }

    public static void setUpgradeLaunch(Context context, boolean upgradeLaunch) {
        putBoolean(context, KEY_UPGRADE_LAUNCH, upgradeLaunch);
    }

    /** True when this run was started after an app update (set through setUpgradeLaunch). */
    public static boolean isLaunchAfterUpdate() {
        return sAppContext != null && prefs(sAppContext).getBoolean(KEY_UPGRADE_LAUNCH, false);
    }

    /** Filters for the nickname editor: at most MAX_NAME_LENGTH characters. */
    public static InputFilter[] getNameInputFilters() {
        return new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)};
    }

    public Context getContext() {
        return context;
    }

    /** Called through NewMediaApplication.tryInit before a download or request needs app data. */
    public void tryInit(Context context) {
    }

    public boolean isAutoInstall() {
        return prefs(context).getBoolean(KEY_AUTO_INSTALL, true);
    }

    /** Splash ads are not served by this build, so binding shows nothing. */
    public void bindSplashAd(Activity activity) {
    }

    /** The permission-settings guide is off unless a subclass turns it on. */
    public boolean isPermissionSettingsGuideEnabled() {
        return false;
    }

    public boolean isPermissionSettingsGuideShown() {
        return prefs(context).getBoolean(KEY_PERMISSION_GUIDE_SHOWN, false);
    }

    public void setPermissionSettingsGuideShown(boolean shown) {
        putBoolean(context, KEY_PERMISSION_GUIDE_SHOWN, shown);
    }

    /** Called when the splash comes back from the app settings screen it opened. */
    public void onLeavePermissionSettings(Activity activity) {
    }

    /** Creates the JS bridge a browser page uses to talk to the app. */
    public WebViewBridge createWebViewBridge(Context context, DownloadEventListener listener) {
        return new WebViewBridge(context, listener);
    }

    /** Whether pages opened from the given referer may report their show event. */
    public boolean isInWhiteList(String url) {
        return WebViewBridge.isSafeHost(url);
    }

    public boolean isCustomViewEnabled() {
        return true;
    }

    public boolean isHwAccelerationDisabled() {
        return false;
    }

    public boolean isAdDownloadBarEnabled() {
        return true;
    }

    /** Lets the app adjust a browser WebView; the base adds nothing. */
    public void customizeWebView(WebView webView) {
    }

    /** Whether the app handles this URL itself instead of the WebView; the base handles none. */
    public boolean interceptUrl(String url) {
        return false;
    }

    /** JavaScript injected into ad pages for tracking; none without an ad service. */
    public String getAdTrackJs() {
        return null;
    }
}
