/*
 * Holds the app's process-wide state: settings stored as key/value pairs in one SharedPreferences
 * file, an in-memory cache of recently used articles, feed list results keyed by list type and
 * category, queued network requests, report reasons and hash tags. A single instance is created
 * lazily by getInstance() from the application context. Nearly every getter reads one preference
 * key with a fixed default, and every setter writes it back asynchronously. The caches and the
 * listener set are each guarded by their own monitor. Removing an article from the cache notifies
 * any registered ArticleChangeListener outside that lock.
 */
package com.ss.android.article.base.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.InputFilter;
import android.webkit.WebView;

import com.bytedance.app.module.spi.LazyProvider;
import com.bytedance.app.module.spi.Provider;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.meta.ManifestData;
import com.ss.android.article.base.feature.feed.presenter.FeedListResult;
import com.ss.android.article.base.feature.feed.presenter.FeedPresenter;
import com.ss.android.article.base.feature.feed.presenter.LastReadRecorder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.AppDataService;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.model.Item;
import com.ss.android.model.NetRequest;
import com.ss.android.newmedia.AppConstants;
import com.ss.android.newmedia.activity.report.ReportOption;
import com.ss.android.newmedia.activity.tag.TagItem;
import com.ss.android.newmedia.web.WebViewBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide data of the article/video app: the user's and server's settings (kept in the
 * "article_app_data" SharedPreferences file), the articles and feed results the open screens
 * share in memory, and the listeners told when an article changes.
 */
public class AppData implements AppDataService {

    /** SharedPreferences file of the settings below. */
    public static final String SP_NAME = "article_app_data";

    private static final String TAG = "AppData";
    /**
     * Upper bound on the article cache. Once a put makes the map hold more than this many entries,
     * removeEldestEntry drops the least recently accessed article.
     */
    private static final int MAX_CACHED_ARTICLES = 200;

    /**
     * Created on first use inside getInstance() and never replaced afterwards.
     */
    private static AppData sInstance;
    private static boolean sDebugFlag;

    /**
     * Told when an article is saved, removed or a whole group goes away: the command handler's
     * listener under the name its list pages implement, so one page object serves both.
     */
    public interface ArticleChangeListener
            extends com.ss.android.article.base.feature.command.ArticleCommandHandler.ArticleChangeListener {
    }

    /** Version facts shown on the settings screen, read from the package manager. */
    public static class AppInfo {
        private final Context context;

        AppInfo(Context context) {
            this.context = context;
        }

        /**
         * Asks the package manager for this app's own package each time it is called. It returns
         * null when the package cannot be found, so both getters below must handle null.
         */
        private PackageInfo packageInfo() {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        /**
         * Falls back to an empty string when the package info or its versionName is missing, so
         * callers never get null.
         */
        public String getVersionName() {
            PackageInfo info = packageInfo();
            return info != null && info.versionName != null ? info.versionName : "";
        }

        /**
         * Gives 0 when the package info is unavailable. A stored version code of 0 therefore also
         * matches the "fresh install" case in getLastVersionCode.
         */
        public int getManifestVersion() {
            PackageInfo info = packageInfo();
            return info != null ? info.versionCode : 0;
        }

        /** The app's update version code (manifest UPDATE_VERSION_CODE), which update checks compare. */
        public int getUpdateVersionCode() {
            return ManifestData.getInt(context, "UPDATE_VERSION_CODE");
        }

        public int getApiVersion() {
            return Build.VERSION.SDK_INT;
        }
    }

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Backed by a WeakHashMap, so entries are held only weakly and a listener with no other strong
     * reference can disappear without removeListener being called. The registering object must
     * keep itself reachable. Adding the same object twice stores it once.
     */
    private final Set<Object> listeners = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
    /**
     * Access-ordered LinkedHashMap (third constructor argument true): each get or put moves the
     * entry to the end, which turns the eldest-entry check below into least-recently-used
     * eviction. Because a get also reorders the map, reads must hold the same lock as writes.
     */
    private final LinkedHashMap<String, Article> articles = new LinkedHashMap<String, Article>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Article> eldest) {
            // Checked after every put. For example, putting a 201st distinct key makes size() 201,
            // so the entry accessed longest ago is removed and the map is back to 200.
            return size() > MAX_CACHED_ARTICLES;
        }
    };
    /**
     * Keyed by feedKey(listType, category) and guarded by synchronizing on the map itself.
     */
    private final Map<String, FeedListResult> feedResults = new HashMap<String, FeedListResult>();
    /**
     * Requests waiting to be sent. addPendingRequest and takePendingRequests both lock this list.
     */
    private final List<NetRequest> pendingRequests = new ArrayList<NetRequest>();
    /**
     * The three report lists are filled the same way in the constructor and handed out directly,
     * so a caller that changes one changes it for every later reader.
     */
    private final List<ReportOption> reportListDetail = new ArrayList<ReportOption>();
    private final List<ReportOption> reportListFeed = new ArrayList<ReportOption>();
    private final List<ReportOption> reportListUser = new ArrayList<ReportOption>();
    /**
     * Rebuilt from the server settings by updateSettings. Until that runs, the list is empty.
     */
    private final List<TagItem> hashTagItems = new ArrayList<TagItem>();

    /**
     * Created on first use by synchronized getters, so each stays a single shared instance.
     */
    private FeedPresenter feedPresenter;
    private LastReadRecorder lastReadRecorder;
    private CellRef currentCategoryModel;
    private Article currentArticle;
    private Article playingArticle;
    private boolean launchReady;
    private boolean mainActivityPrepared;
    private long quickLaunchTime;

    public long lastBackgroundTime;
    public long lastClickTime;
    public long lastVideoClickTime;
    /** Debug override of the cell flags, applied when above 0. */
    public int cellFlagOverride;
    public String pushInterestText;
    public long pushInterestPullLast;

    protected AppData(Context context) {
        // Prefers the application context, so the long-lived singleton does not keep an Activity
        // reachable. If getApplicationContext() returns null, the given context is kept instead.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Read only once, when the instance is created. Later writes to the preference do not
        // reach this field until the process restarts.
        this.cellFlagOverride = prefs.getInt("cell_flag_override", 0);
        // Each list gets its own ReportOption objects built from the same two resource arrays.
        loadReportOptions(reportListDetail);
        loadReportOptions(reportListFeed);
        loadReportOptions(reportListUser);
    }

    /** Fills a report list with the reasons the app's resources name (report_option_ids/labels). */
    private void loadReportOptions(List<ReportOption> list) {
        // Ids and labels are paired by index.
        int[] ids = context.getResources().getIntArray(com.ss.android.article.base.R.array.report_option_ids);
        String[] labels = context.getResources().getStringArray(com.ss.android.article.base.R.array.report_option_labels);
        // Stops at the shorter array. Five ids with four labels, for example, yield four options,
        // and the fifth id is ignored.
        for (int i = 0; i < ids.length && i < labels.length; i++) {
            list.add(new ReportOption(ids[i], labels[i]));
        }
    }

    /**
     * Lazily creates the instance with double-checked locking: the outer check skips the lock once
     * the instance exists, and the inner check stops two threads that both saw null from creating
     * two instances.
     */
    public static AppData getInstance() {
        if (sInstance == null) {
            synchronized (AppData.class) {
                if (sInstance == null) {
                    // Needs BaseApplication.getInstance() to be available already, because the
                    // constructor immediately calls methods on that context.
                    sInstance = new AppData(com.ss.android.common.app.BaseApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /** Same as getInstance(). */
    public static AppData inst() {
        return getInstance();
    }

    /** The service provider that hands this singleton out as AppDataService. */
    public static Provider createFactory() {
        // Each call builds a new LazyProvider around a new AppServiceProvider.
        return new LazyProvider(new AppServiceProvider());
    }

    public static void setDebugFlag(boolean debug) {
        sDebugFlag = debug;
    }

    public static InputFilter[] getUserNameFilters() {
        return AppConstants.getNameInputFilters();
    }

    /**
     * The dialog cannot be cancelled by the user, so the caller is responsible for dismissing it.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        return dialog;
    }

    /** Preference file number {@code index}: 0 is the main settings file, others get a suffix. */
    public static SharedPreferences getPreferences(Context context, int index) {
        // Index 0 opens the same file as the instance's prefs field. Index 2, for example, opens
        // "article_app_data_2".
        String name = index == 0 ? SP_NAME : SP_NAME + "_" + index;
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Version code stored by the previous run; 0 or less for a new user. */
    public static int getAppVersionCode(Context context) {
        // Reads the same key that getLastVersionCode writes, but does so without creating the
        // singleton.
        return getPreferences(context, 0).getInt("last_version_code", 0);
    }

    /** Server switch for the low-probability strict-sign test (0 off, 1 or 2 on). */
    public static int getShareDataKey() {
        // Goes through the singleton's preferences, so the first call creates the instance.
        return getInstance().getInt("share_data_key", 0);
    }

    // ---- storage helpers

    public SharedPreferences getPreferences(Context context) {
        return getPreferences(context, 0);
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        // Every putter uses apply(): the new value is visible to later reads right away, while the
        // disk write happens in the background and its failures are not reported.
        prefs.edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void saveIntPreference(String key, int value) {
        putInt(key, value);
    }

    public int getIntPreference(String key) {
        // A null key returns 0 without touching the preferences, which could not look up a null
        // key by name.
        return key == null ? 0 : getInt(key, 0);
    }

    /** Writes pending preference edits to disk now. */
    public void saveData() {
        prefs.edit().commit();
    }

    /** A settings screen closed: its changes are written out. */
    public void onActivityDetached(Context activity) {
        // The argument is ignored; every detach leads to the same saveData() call.
        saveData();
    }

    public Context getContext() {
        return context;
    }

    /** The application, which serves the app-wide context. */
    public com.ss.android.common.app.BaseApplication getAppComponent() {
        return com.ss.android.common.app.BaseApplication.getInstance();
    }

    public AppInfo getAppInfo() {
        // Builds a new AppInfo on each call, so every version lookup goes back to the package
        // manager.
        return new AppInfo(context);
    }

    public String getReleaseInfo() {
        AppInfo info = getAppInfo();
        // Joins the version name and version code, as in "name (code)". When the package info is
        // missing, the result is " (0)".
        return info.getVersionName() + " (" + info.getManifestVersion() + ")";
    }

    public String getBuildInfo() {
        // Device model, then OS release, then the release info, separated by " / ".
        return Build.MODEL + " / Android " + Build.VERSION.RELEASE + " / " + getReleaseInfo();
    }

    /** Version code of the previous run (0 on a fresh install); records the current one. */
    public int getLastVersionCode() {
        // Returns the value stored by an earlier run and then stores the current code. For
        // example, with 600 stored and 610 installed, it returns 600 and saves 610, so a second
        // call in the same run returns 610. Only the first call per upgrade sees the old value.
        int last = getInt("last_version_code", 0);
        int current = getAppInfo().getManifestVersion();
        if (last != current) {
            putInt("last_version_code", current);
        }
        return last;
    }

    public void tryInit() {
        Logger.d(TAG, "tryInit");
    }

    public Activity getTopActivity() {
        return ActivityStack.getTopActivity();
    }

    // ---- listeners and in-memory articles

    /** Adds a weakly held listener; ArticleChangeListeners hear about article changes. */
    public void addListener(Object listener) {
        // The listener set is a plain WeakHashMap view with no thread safety of its own, so every
        // access locks it.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Copies the set while holding the lock and calls the listeners after releasing it. A listener
     * can therefore add or remove listeners during the callback without a
     * ConcurrentModificationException or a deadlock.
     */
    private void notifyArticleRemoved(Item item) {
        List<Object> copy;
        synchronized (listeners) {
            copy = new ArrayList<Object>(listeners);
        }
        for (Object listener : copy) {
            // Objects that were registered but do not implement ArticleChangeListener are skipped.
            if (listener instanceof ArticleChangeListener) {
                ((ArticleChangeListener) listener).onArticleRemoved(item);
            }
        }
    }

    public void putArticle(Article article) {
        // Articles without an item key, and null articles, are silently not cached. Putting an
        // article under a key that already exists replaces the old object and makes it the most
        // recently used.
        if (article != null && article.getItemKey() != null) {
            synchronized (articles) {
                articles.put(article.getItemKey(), article);
            }
        }
    }

    public Article getArticleByKey(String key) {
        if (key == null) {
            return null;
        }
        // Locks even for a read, because get() in an access-ordered map moves the entry.
        synchronized (articles) {
            return articles.get(key);
        }
    }

    public void removeArticleByKey(String key) {
        Article removed;
        // Only the map removal is done under the lock; the notification happens afterwards. A key
        // that is not cached, including null, leads to no notification.
        synchronized (articles) {
            removed = articles.remove(key);
        }
        if (removed != null) {
            notifyArticleRemoved(removed);
        }
    }

    public Article getArticle(long groupId) {
        synchronized (articles) {
            // Linear scan over up to 200 entries. It returns the first match in iteration order,
            // which starts at the least recently used article, and iterating the values view does
            // not reorder the map.
            for (Article article : articles.values()) {
                if (article.mGroupId == groupId) {
                    return article;
                }
            }
        }
        return null;
    }

    public void removeCell(CellRef cellRef) {
        // Ignores cells that are null or have no article. Otherwise it removes by the article's
        // item key, which notifies the listeners.
        if (cellRef != null && cellRef.article != null) {
            removeArticleByKey(cellRef.article.getItemKey());
        }
    }

    public void setCurrentArticle(Article article) {
        // Also caches the article, so getArticleByKey can find it later. A null article clears the
        // field but leaves the cache as it was.
        currentArticle = article;
        putArticle(article);
    }

    public Article getCurrentArticle() {
        return currentArticle;
    }

    public void setPlayingArticle(Article article) {
        playingArticle = article;
        putArticle(article);
    }

    public CellRef getCurrentCategoryModel() {
        return currentCategoryModel;
    }

    /**
     * Builds the map key by plain string joining. List type 1 with category "__all__" gives
     * "1|__all__", and a null category becomes "1|null".
     */
    private static String feedKey(int listType, String category) {
        return listType + "|" + category;
    }

    public FeedListResult getFeedListResult(int listType, String category) {
        // Returns null when nothing was saved for that list type and category pair.
        synchronized (feedResults) {
            return feedResults.get(feedKey(listType, category));
        }
    }

    /** Kept so the detail page (and the list, on return) can use the list it was opened from. */
    public void saveListData(FeedListResult result, int listType, String category) {
        synchronized (feedResults) {
            feedResults.put(feedKey(listType, category), result);
        }
    }

    public void clearCachedList() {
        synchronized (feedResults) {
            feedResults.clear();
        }
    }

    /** The app-wide "last read" positions of the feed lists. */
    public synchronized FeedPresenter getFeedPresenter() {
        // Creates the presenter on first use. The synchronized method keeps concurrent callers
        // from creating two.
        if (feedPresenter == null) {
            feedPresenter = new FeedPresenter();
        }
        return feedPresenter;
    }

    public synchronized LastReadRecorder getLastReadRecorder() {
        if (lastReadRecorder == null) {
            lastReadRecorder = new LastReadRecorder(context);
        }
        return lastReadRecorder;
    }

    /** Drops the cells that must not be listed: deleted articles and kinds the app cannot show. */
    public List<CellRef> filterCellRefs(List<CellRef> cells) {
        // Always returns a new list that keeps the input order and leaves the input untouched. A
        // null input gives an empty list, never null.
        List<CellRef> result = new ArrayList<CellRef>();
        if (cells == null) {
            return result;
        }
        for (CellRef cell : cells) {
            if (cell == null) {
                continue;
            }
            if (cell.article != null && cell.article.mDeleted) {
                continue;
            }
            // Only local cells, or cell types that CellRef.isAllType accepts, pass this check.
            if (cell.cellType != CellRef.CELL_TYPE_LOCAL && !CellRef.isAllType(cell.cellType)) {
                continue;
            }
            result.add(cell);
        }
        return result;
    }

    // ---- feed refresh timing

    /** Seconds a category list stays fresh after it was refreshed. */
    public long getRefreshInterval() {
        // The value is in seconds, and 600 means ten minutes when no server value is stored.
        return getLong("refresh_interval", 600);
    }

    public void setLastTopTime(String category, long time) {
        // Each category has its own key, made by appending the category name to the prefix.
        putLong("category_top_time_" + category, time);
    }

    /** When the category's list was last refreshed. */
    public void setLastRefreshTime(String category, long time) {
        putLong("category_refresh_time_" + category, time);
    }

    /** True when the category was refreshed less than the refresh interval ago. */
    public boolean isCategoryFresh(String category) {
        long last = getLong("category_refresh_time_" + category, 0);
        // Converts the interval to milliseconds before comparing. With the default 600, a list
        // refreshed 599,000 ms ago is fresh and one refreshed 600,000 ms ago is not. A category
        // that was never refreshed (stored 0) is never fresh.
        return last > 0 && System.currentTimeMillis() - last < getRefreshInterval() * 1000;
    }

    /** Time of the last network change (0 after it was used). */
    public long getLastApnTime() {
        return getLong("last_apn_time", 0);
    }

    public void setLastApnTime(long time) {
        putLong("last_apn_time", time);
    }

    /** A list query was postponed (no network); counted for the next refresh decision. */
    public void onQueryDelayed() {
        // Read-then-write increment of the stored counter. onMainFeedRefreshed sets it back to 0.
        putInt("delayed_query_count", getInt("delayed_query_count", 0) + 1);
    }

    /** The main feed ("__all__") was refreshed. */
    public void onMainFeedRefreshed() {
        // Stamps the refresh time and resets the delayed-query counter that onQueryDelayed builds
        // up.
        putLong("main_feed_refresh_time", System.currentTimeMillis());
        putInt("delayed_query_count", 0);
    }

    /** Version of the play history; changes whenever the history changed, so lists reload. */
    public long getHistoryVersion() {
        return getLong("history_version", 0);
    }

    /** Key of the cell last played in the category's list. */
    public String getLastItemKey(String category) {
        return getString("last_item_key_" + category, null);
    }

    public boolean isAutoRotateEnabled() {
        return getBoolean("auto_rotate_enabled", true);
    }

    public void addPendingRequest(NetRequest request) {
        synchronized (pendingRequests) {
            pendingRequests.add(request);
        }
    }

    /** Hands the queued requests to the sender and empties the queue. */
    public List<NetRequest> takePendingRequests() {
        // Copies and clears while holding the lock, so a request added at the same moment is
        // either in this batch or left for the next one, and is never dropped.
        synchronized (pendingRequests) {
            List<NetRequest> list = new ArrayList<NetRequest>(pendingRequests);
            pendingRequests.clear();
            return list;
        }
    }

    public List<ReportOption> getReportListDetail() {
        return reportListDetail;
    }

    public List<ReportOption> getReportListFeed() {
        return reportListFeed;
    }

    public List<ReportOption> getReportListUser() {
        return reportListUser;
    }

    public List<TagItem> getHashTagItems() {
        return hashTagItems;
    }

    // ---- main activity and splash

    public void prepareMainActivity() {
        // Sets the in-memory flag and also records the time in preferences.
        mainActivityPrepared = true;
        putLong("last_main_prepare_time", System.currentTimeMillis());
    }

    public void setLaunchReady(boolean ready) {
        launchReady = ready;
    }

    public void onMainActivityResume() {
        putLong("last_main_resume_time", System.currentTimeMillis());
    }

    public void setQuickLaunchTime(long time) {
        quickLaunchTime = time;
    }

    /** Whether a crash report may go over any network, may send its log, and may keep a local copy. */
    public boolean getCrashReportVersion() {
        // The three crash-report switches default to off, on and on in that order.
        return getBoolean("crash_report_any_network", false);
    }

    public boolean getCrashReportChannel() {
        return getBoolean("crash_report_sync_log", true);
    }

    public boolean getCrashReportDevice() {
        return getBoolean("crash_report_local", true);
    }

    /** Splash ads are not served, so preparing one only records the time of the attempt. */
    public void prepareAd(Context context) {
        // The context argument is not used; the method only stores the current time.
        putLong("last_ad_prepare_time", System.currentTimeMillis());
    }

    public int getSplashShowLimit() {
        return getInt("splash_show_limit", 0);
    }

    public int getLegacySplashShowCount() {
        return getInt("legacy_splash_show_count", 0);
    }

    public void increaseLegacySplashShowCount() {
        // Read-then-write increment, so a stored 2 becomes 3. increaseSplashShowCount below does
        // the same on its own key.
        putInt("legacy_splash_show_count", getLegacySplashShowCount() + 1);
    }

    public int getSplashShowCount() {
        return getInt("splash_show_count", 0);
    }

    public void increaseSplashShowCount() {
        putInt("splash_show_count", getSplashShowCount() + 1);
    }

    public boolean isFlowSplashEnabled() {
        return getBoolean("flow_splash_enabled", false);
    }

    /** Back press on the main screen: stops activity launches and forgets the session records. */
    public void disallowAppActivity() {
        // Only this flag is written here. resetRecords is the method that clears the in-memory
        // session fields.
        putBoolean("app_activity_allowed", false);
    }

    public void resetRecords() {
        // Clears the current and playing articles, the category model and the saved feed lists.
        // The article cache, the preferences and the listeners stay as they are.
        currentArticle = null;
        playingArticle = null;
        currentCategoryModel = null;
        synchronized (feedResults) {
            feedResults.clear();
        }
    }

    // ---- red spot, refresh flash and guides

    public boolean isRefreshButtonEnabled() {
        return getBoolean("refresh_button_enabled", true);
    }

    public boolean isRedspotPending() {
        return getBoolean("redspot_pending", false);
    }

    public void markRedspotShown() {
        putBoolean("redspot_pending", false);
    }

    public boolean canShowRefreshFlash() {
        // The limit defaults to 3. With no limit stored, the flash can show while the counter is
        // 0, 1 or 2, and stops after the third incrementRefreshFlashCount.
        return getInt("refresh_flash_count", 0) < getInt("refresh_flash_limit", 3);
    }

    public void incrementRefreshFlashCount() {
        putInt("refresh_flash_count", getInt("refresh_flash_count", 0) + 1);
    }

    public boolean canShowPullRefreshGuide() {
        return !getBoolean("pull_refresh_guide_shown", false);
    }

    public void markPullRefreshGuideShown() {
        putBoolean("pull_refresh_guide_shown", true);
    }

    public boolean isFirstVisitNewFollow() {
        return getBoolean("first_visit_new_follow", true);
    }

    public void clearFirstVisitNewFollow() {
        putBoolean("first_visit_new_follow", false);
    }

    // ---- offline cache

    /** 1 when the offline guide should be shown on the main screen. */
    public int getOfflineStatus() {
        // Defaults to 0, meaning the guide is not shown.
        return getInt("offline_status", 0);
    }

    public boolean isVideoOfflineToDownload() {
        return getBoolean("video_offline_to_download", false);
    }

    public int getOfflineCacheEntryState() {
        return getInt("offline_cache_entry_state", 0);
    }

    public void setOfflineCacheEntryState(int state) {
        putInt("offline_cache_entry_state", state);
    }

    public int getOfflineTipState() {
        return getInt("offline_tip_state", 0);
    }

    public void setOfflineTipState(int state) {
        putInt("offline_tip_state", state);
    }

    public int getOfflineMode() {
        return getInt("offline_mode", 0);
    }

    public void setOfflineMode(int mode) {
        putInt("offline_mode", mode);
    }

    public int getOfflineDownloadCount() {
        return getInt("offline_download_count", 0);
    }

    public boolean isDownloadEnabled() {
        return getBoolean("download_enabled", true);
    }

    public boolean isDownloadManagerEnabled() {
        return getBoolean("download_manager_enabled", true);
    }

    // ---- feed

    /**
     * Small-picture cells put the picture on the left (the layout that carries the user-video
     * card's upload state and "more" button) unless a stored setting says otherwise.
     */
    public boolean isLeftImageStyle() {
        return getBoolean("left_image_style", true);
    }

    public boolean isCompactFollowInfo() {
        return getBoolean("compact_follow_info", false);
    }

    public boolean useCompactPgcLayout() {
        return getBoolean("compact_pgc_layout", false);
    }

    public boolean isHideFollowInfo() {
        return getBoolean("hide_follow_info", false);
    }

    public boolean isFollowTabHidden() {
        return getBoolean("follow_tab_hidden", false);
    }

    public boolean isShowVideoWatchCount() {
        return getBoolean("show_video_watch_count", true);
    }

    public boolean isShowAbstract() {
        return getBoolean("show_abstract", true);
    }

    public boolean isShowCoverPlayIcon() {
        return getBoolean("show_cover_play_icon", true);
    }

    public boolean isVideoDiggEnabled() {
        return getBoolean("video_digg_enabled", true);
    }

    public boolean isFeedCellHeightTest() {
        return getBoolean("feed_cell_height_test", false);
    }

    public int getVideoFeedCellTestStyle() {
        return getInt("video_feed_cell_test_style", 0);
    }

    public int getVideoCommentIconStyle() {
        return getInt("video_comment_icon_style", 0);
    }

    public int getVideoFeedFloatRefresh() {
        return getInt("video_feed_float_refresh", 0);
    }

    public String getVideoFeedFloatRefreshTimeParams() {
        return getString("video_feed_float_refresh_time_params", "");
    }

    /** 0 loads images on any network, other values limit them. */
    public int getLoadImageSetting() {
        // Defaults to 0, which loads images on any network.
        return getInt("load_image", 0);
    }

    public boolean isUseOldParseJsonStyle() {
        return getBoolean("use_old_parse_json_style", false);
    }

    public boolean isLastReadRefresh() {
        return getBoolean("last_read_refresh", true);
    }

    public long getLastReadRefresh() {
        return getLong("last_read_refresh_time", 0);
    }

    public void setLastRefreshTime(long time) {
        // Writes the key that getLastReadRefresh reads. This overload is separate from the
        // per-category setLastRefreshTime, which uses different keys and is the one
        // isCategoryFresh reads.
        putLong("last_read_refresh_time", time);
    }

    /** Remembers the cell the user opened last (its key), so the list can mark it. */
    public void recordClickedItem(String cellKey) {
        // A null key is passed straight to the preferences editor.
        putString("last_clicked_item", cellKey);
    }

    public void onCategoryItemClick(String category) {
        putLong("category_click_" + category, System.currentTimeMillis());
    }

    public void saveCategoryTime(String category, long behotTime) {
        putLong("category_time_" + category, behotTime);
    }

    public boolean isBrowserAppAdEnabled() {
        return getBoolean("browser_app_ad_enabled", false);
    }

    public boolean reportRepeatedShow() {
        return getBoolean("report_repeated_show", false);
    }

    public boolean isSendEveryItemShow() {
        return getBoolean("send_every_item_show", false);
    }

    public boolean isVideoStyleChosen() {
        return getBoolean("video_style_chosen", false);
    }

    public boolean isFpsMonitorEnabled() {
        return getBoolean("fps_monitor_enabled", false);
    }

    // ---- video playback

    public boolean isListAutoPlayNext() {
        // The stored value is an int: 0 off, 1 on, 2 the second phase. Both "enabled" checks
        // accept 1 or 2, and both "phase two" checks accept only 2.
        return getInt("video_list_auto_play_next", 0) > 0;
    }

    public boolean isAutoPlayNextAll() {
        return getInt("video_list_auto_play_next", 0) == 2;
    }

    public boolean isAutoPlayNextPhaseTwo() {
        return getInt("video_list_auto_play_next", 0) == 2;
    }

    public boolean isAutoPlayNextEnabled() {
        return getInt("video_list_auto_play_next", 0) > 0;
    }

    /** Turns list auto play on (phase one unless a phase is already chosen) or off. */
    public void setAutoPlayNextEnabled(boolean enabled) {
        // Writes only when the on/off state really changes. Enabling when the value is already 2
        // keeps 2, and disabling writes 0 whatever phase was stored.
        if (enabled != isAutoPlayNextEnabled()) {
            putInt("video_list_auto_play_next", enabled ? 1 : 0);
        }
    }

    public boolean isDetailAutoPlayNext() {
        // Defaults to 1, so detail-page and user-page auto play are on until a 0 is stored.
        return getInt("video_detail_auto_play_next", 1) > 0;
    }

    public boolean isUserAutoPlayNext() {
        return getInt("video_user_auto_play_next", 1) > 0;
    }

    public void setUserAutoPlayNext(boolean enabled) {
        putInt("video_user_auto_play_next", enabled ? 1 : 0);
    }

    public boolean isUserAutoPlayOnScroll() {
        return getBoolean("user_auto_play_on_scroll", true);
    }

    public void setUserAutoPlayOnScroll(boolean enabled) {
        putBoolean("user_auto_play_on_scroll", enabled);
    }

    /** Server switch for auto play while scrolling the list. */
    public boolean isDummyFlag() {
        // Reads the preference key auto_play_on_scroll_enabled, with a default of false.
        return getBoolean("auto_play_on_scroll_enabled", false);
    }

    public boolean isPrevNextButtonEnabled() {
        return getBoolean("prev_next_button_enabled", false);
    }

    public boolean isMobilePlayAllowed() {
        return getBoolean("mobile_play_allowed", false);
    }

    public void setMobilePlayAllowed(boolean allowed) {
        putBoolean("mobile_play_allowed", allowed);
    }

    public boolean isShowTrafficCoverEveryTime() {
        return getBoolean("show_traffic_cover_every_time", false);
    }

    public void setMobileTrafficNotifyEveryTime(boolean everyTime) {
        putBoolean("show_traffic_cover_every_time", everyTime);
    }

    public boolean isMultiResolutionEnabled() {
        return getBoolean("multi_resolution_enabled", true);
    }

    public boolean isVideoPreloadEnabled() {
        return getBoolean("video_preload_enabled", false);
    }

    public int getPreloadCountMin() {
        return getInt("preload_count_min", 1);
    }

    public boolean isPlayDiagnosisEnabled() {
        return getBoolean("play_diagnosis_enabled", false);
    }

    public boolean isOriginalRatioEnabled() {
        return getBoolean("original_ratio_enabled", false);
    }

    public void toggleOriginalRatio() {
        // Reads the current value and stores its negation, so each call flips the setting.
        putBoolean("original_ratio_enabled", !isOriginalRatioEnabled());
    }

    public boolean isSegmentedDownloadEnabled() {
        return getBoolean("segmented_download_enabled", false);
    }

    public void setSegmentedDownloadEnabled(boolean enabled) {
        putBoolean("segmented_download_enabled", enabled);
    }

    public boolean isTtPlayerSeparateProcess() {
        return getBoolean("tt_player_separate_process", false);
    }

    public void setTtPlayerSeparateProcess(boolean enabled) {
        putBoolean("tt_player_separate_process", enabled);
    }

    public boolean isVideoTabActive() {
        return getBoolean("video_tab_active", true);
    }

    public boolean isVideoBackAsHome() {
        return getBoolean("video_back_as_home", false);
    }

    public boolean isVideoBackAsHomeTwo() {
        return getBoolean("video_back_as_home_two", false);
    }

    public boolean isVideoTopSearchShown() {
        return getBoolean("video_top_search_shown", false);
    }

    // ---- back key, push and developer switches

    public boolean isBackToBackgroundOnClick() {
        return getBoolean("back_to_background_click", false);
    }

    public void setBackToBackgroundOnClick(boolean enabled) {
        putBoolean("back_to_background_click", enabled);
    }

    public boolean isBackToBackgroundOnDoubleClick() {
        return getBoolean("back_to_background_double_click", false);
    }

    public void setBackToBackgroundOnDoubleClick(boolean enabled) {
        putBoolean("back_to_background_double_click", enabled);
    }

    /** 1 when the back key takes the user back to the settings screen. */
    public int isReturnSetting() {
        return getInt("return_setting", 0);
    }

    public boolean isLockScreenPushEnabled() {
        return getBoolean("lock_screen_push_enabled", false);
    }

    public void setLockScreenPushEnabled(boolean enabled) {
        putBoolean("lock_screen_push_enabled", enabled);
    }

    public int getPushNotifyInterval() {
        return getInt("push_notify_interval", 0);
    }

    public void setPushNotifyInterval(int interval) {
        putInt("push_notify_interval", interval);
    }

    public String getEventHost() {
        return getString("event_host", "");
    }

    public void setEventHost(String host) {
        putString("event_host", host);
    }

    public int getCommentOffset() {
        return getInt("comment_offset", 0);
    }

    public void setCommentOffset(int offset) {
        putInt("comment_offset", offset);
    }

    public boolean isSwitchDomainEnabled() {
        return getBoolean("switch_domain_enabled", false);
    }

    public boolean isUpdateEnabled() {
        return getBoolean("update_enabled", true);
    }

    public boolean isQuickLoginEnabled() {
        return getBoolean("quick_login_enabled", true);
    }

    public boolean isHardwareAccelDisabled() {
        return getBoolean("hardware_accel_disabled", false);
    }

    public boolean isSharedExtendedObjectEnabled() {
        return getBoolean("shared_extended_object_enabled", false);
    }

    public int getUseImageQqShare() {
        return getInt("use_image_qq_share", 0);
    }

    public int getSearchWapMode() {
        return getInt("search_wap_mode", 0);
    }

    // ---- network check

    /** True when the last network check is more than a day old. */
    public boolean isNetworkCheckDue() {
        // Compares against 24 hours, which is 86,400,000 ms. With no stored time the default 0
        // makes the difference huge, so the first check is always due.
        return System.currentTimeMillis() - getLong("last_network_check_time", 0) > 24L * 60 * 60 * 1000;
    }

    public void setLastNetworkCheckTime(long time) {
        putLong("last_network_check_time", time);
    }

    public void onNetworkCheckDone() {
        // Only increases the counter. The check time is recorded separately through
        // setLastNetworkCheckTime.
        putInt("network_check_count", getInt("network_check_count", 0) + 1);
    }

    // ---- user, comments and detail

    public String getUserCity() {
        return getString("user_city", "");
    }

    public String getCurrentCity() {
        return getString("current_city", "");
    }

    public boolean isNightMode() {
        return getBoolean("night_mode", false);
    }

    public boolean isDayMode() {
        // Derived from the same key, so the two methods can never disagree.
        return !isNightMode();
    }

    /** Font size index 0..3 chosen in the settings. */
    public int getFontSize() {
        return getInt("font_size", 0);
    }

    public String getWriteCommentHint() {
        return getString("write_comment_hint", "");
    }

    public int getArticleRecommendLimit() {
        return getInt("article_recommend_limit", 0);
    }

    public String getArticleRecommendText() {
        return getString("article_recommend_text", "");
    }

    public int getEssayRecommendLimit() {
        return getInt("essay_recommend_limit", 0);
    }

    public String getEssayRecommendText() {
        return getString("essay_recommend_text", "");
    }

    public boolean isAlwaysShowFansRecommend() {
        return getBoolean("always_show_fans_recommend", false);
    }

    public boolean isInteractiveEnabled() {
        return getBoolean("interactive_enabled", true);
    }

    public boolean isCommentAvatarClickEnabled() {
        return getBoolean("comment_avatar_click_enabled", true);
    }

    public boolean isRepinShareEnabled() {
        return getBoolean("repin_share_enabled", false);
    }

    public void setLastCloseTime(long time) {
        putLong("last_close_time", time);
    }

    public void setLastRepinTime(long time) {
        putLong("last_repin_time", time);
    }

    public long getLastRepinTime() {
        return getLong("last_repin_time", 0);
    }

    /** When (seconds) the Mine tab's event row was last opened; see getVideoMineItemsLastClick. */
    public void setFavorTime(long time) {
        // Shares its key with getVideoMineItemsLastClick, so this is the time that getter returns.
        putLong("video_mine_items_last_click", time);
    }

    /**
     * Keeps what the app reads of the settings the server sent (AppSettingsLoader): the Mine
     * tab's event rows, the switch of the media maker's topic row and its topics. A value the
     * server leaves out goes back to its default.
     */
    public void updateSettings(JSONObject settings) {
        // The settings object must not be null. Only the keys read below are used, and the rest of
        // the JSON is ignored.
        JSONArray mineItems = settings.optJSONArray("video_mine_items");
        // Stored as JSON text. A missing or non-array value is stored as "[]", the same default
        // getVideoMineItems returns.
        putString("video_mine_items", mineItems != null ? mineItems.toString() : "[]");
        putBoolean("send_every_item_show", settings.optBoolean("send_every_item_show", false));
        JSONArray tags = settings.optJSONArray("ugc_hash_tags");
        // The old tags are dropped first, so a response without ugc_hash_tags leaves the list
        // empty.
        hashTagItems.clear();
        for (int i = 0; tags != null && i < tags.length(); i++) {
            // optJSONObject gives null for entries that are not objects. Any entry for which
            // fromJson returns null is left out, so the list can be shorter than the array.
            TagItem tag = TagItem.fromJson(tags.optJSONObject(i));
            if (tag != null) {
                hashTagItems.add(tag);
            }
        }
    }

    public String getVideoMineItems() {
        return getString("video_mine_items", "[]");
    }

    public long getVideoMineItemsLastClick() {
        return getLong("video_mine_items_last_click", 0);
    }

    /** The WeChat app id, the one the application gives its ArticleAppData. */
    public String getWeixinAppId() {
        AppConstants appData = AppConstants.getInstance();
        // Returns an empty string when the AppConstants instance is not an ArticleAppData.
        return appData instanceof ArticleAppData ? ((ArticleAppData) appData).getWeixinAppId() : "";
    }

    /** Intent of the profile page of a user. */
    public Intent createProfileIntent(Context context, long userId, String name, String avatar, String source) {
        // Only the user id and source reach the intent; the name and avatar arguments are not
        // used.
        return UgcActivity.createIntent(context, userId, source);
    }

    /** Opens the profile page of a user (from names where the tap was). */
    public void openProfile(Activity activity, long userId, String name, String avatar, String source, boolean animate) {
        // Does nothing without an activity or with a user id of 0 or less.
        if (activity == null || userId <= 0) {
            return;
        }
        activity.startActivity(createProfileIntent(activity, userId, name, avatar, source));
        if (!animate) {
            // Passing 0 for both animations turns off the transition of the activity that was just
            // started. That is why this call comes right after startActivity.
            activity.overridePendingTransition(0, 0);
        }
    }

    public AdDialog.AlertDialogBuilder createDialog(Context context) {
        return new AdDialog.AlertDialogBuilder(context);
    }

    /** The WebView's own user agent followed by the app name and version. */
    public String getUserAgent(Context context, WebView webView) {
        // Starts from the WebView's own user agent, or from the http.agent system property when no
        // WebView is given, and then appends " NewsArticle/" and the version name.
        String base = webView != null ? webView.getSettings().getUserAgentString() : System.getProperty("http.agent");
        return base + " NewsArticle/" + getAppInfo().getVersionName();
    }

    public boolean isInnerUrl(String url) {
        // The decision is made entirely by WebViewBridge.isSafeHost on the given URL.
        return WebViewBridge.isSafeHost(url);
    }
}
