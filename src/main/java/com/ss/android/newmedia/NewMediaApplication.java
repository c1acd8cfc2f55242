/*
 * Starts the application in every Android process. onCreate works out which process it runs in and
 * installs plugins and core modules where needed, then reads version and channel data from the
 * manifest and package and initialises AppLog and the network stack. Only the main process goes on
 * to wire up accounts, downloads, hooks, AppLog hosts, monitoring, the asynchronous plugin preload
 * and the delayed WebView warm-up. The version, channel and device-id fields filled during
 * start-up back the getters that other modules read through the AppContext and BaseApplication
 * overrides. Static helpers set up monitor headers, crash reporting and request-timing JSON.
 */
package com.ss.android.newmedia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.bytedance.app.module.spi.LazyProvider;
import com.bytedance.app.module.spi.Provider;
import com.bytedance.article.common.monitor.LeakMonitor;
import com.bytedance.article.common.monitor.MonitorExtraInit;
import com.bytedance.article.common.monitor.MonitorHeaderInfoUtil;
import com.bytedance.article.common.monitor.MonitorManager;
import com.bytedance.article.common.network.NetworkState;
import com.bytedance.article.common.network.TTNetAdapter;
import com.bytedance.article.depend.wrapper.CommonDependWrapper;
import com.bytedance.article.depend.impl.GsonDependWrapper;
import com.bytedance.article.depend.impl.ZipDependWrapper;
import com.bytedance.common.utility.ClientRegistry;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.meta.ManifestData;
import com.bytedance.common.utility.reflect.Reflect;
import com.bytedance.frameworks.baselib.log.LogSender;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.util.HttpProcessUtils;
import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.config.TTNetConfig;
import com.bytedance.ttnet.model.RequestInfo;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.AccountManager;
import com.ss.android.account.AccountConfig;
import com.ss.android.action.ActionManager;
import com.ss.android.common.AppContext;
import com.ss.android.common.app.AppHooks;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogClient;
import com.ss.android.common.applog.LogConfigProvider;
import com.ss.android.common.startup.StartupTracker;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.AppMetaReader;
import com.ss.android.common.util.AppSettings;
import com.ss.android.common.util.StorageUtils;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.config.NetConfig;
import com.ss.android.crash.log.CrashLogManager;
import com.ss.android.download.DownloadConfigStore;
import com.ss.android.download.DownloadManagerHelper;
import com.ss.android.init.PluginPreloader;
import com.ss.android.newmedia.browser.AdProcessContextWrapper;
import com.ss.android.newmedia.browser.BrowserInitializer;
import com.ss.android.newmedia.download.AppDownloadHandler;
import com.ss.android.newmedia.feature.PreloadModule;
import com.ss.android.newmedia.feature.SdkModule;
import com.ss.android.newmedia.feature.StartupModule;
import com.ss.android.newmedia.feature.WarmupModule;
import com.ss.android.common.app.ActivityStack;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.plugin.core.PluginLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

import u.aly.UmengAgent;

public abstract class NewMediaApplication extends BaseApplication implements AppHooks.InitHook {

    /**
     * Process-wide start-up flags; setStartupFlags is the only method here that writes them
     * together.
     */
    public static boolean isTestChannel = false;
    public static boolean disableDownloadPrompt = false;
    public static boolean isNormalStart = true;
    /**
     * Gates KillAppReceiver: kill broadcasts are ignored unless this is true.
     */
    static boolean isKillRequested = false;
    public static boolean isPluginInitialized = false;
    protected String versionName;
    /**
     * Defaults to "local" until a non-empty umeng channel meta value replaces it in
     * initVersionInfo.
     */
    protected String channelName = "local";
    /**
     * Null until initVersionInfo runs; afterwards it equals channelName, or channelName plus "_"
     * plus a suffix for the special channel.
     */
    protected String fullChannelName = null;
    /**
     * -1 means unread; initVersionInfo replaces -1 or 0 with the package version code, or 1.
     */
    protected int versionCode = -1;
    /**
     * Stays -1 if the UPDATE_VERSION_CODE manifest entry cannot be read.
     */
    protected int updateVersionCode = -1;
    protected int packageVersionCode = -1;
    protected String packageVersionName = "";
    protected final String appId;
    protected final String appKey;
    protected final String appTag;
    protected final int appAid;

    /**
     * Called once, in the main process, and the result becomes the global AppConstants instance;
     * it must also implement the session, config, activity, action and settings hook interfaces it
     * is cast to.
     */
    protected abstract AppConstants createBaseAppData();

    /**
     * Only set in debug builds of the main process.
     */
    protected LeakMonitor.LeakCallback memoryLeakChecker;

    protected NewMediaApplication(String id, String key, String tag) {
        // Passes an aid of 0, which is what AppLog.setAid and getAid then report.
        this(id, key, tag, 0);
    }

    protected NewMediaApplication(String id, String key, String tag, int aid) {
        this.appId = id;
        this.appKey = key;
        this.appTag = tag;
        this.appAid = aid;
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so in this case the plugin loader is installed before any
        // process-specific setup.
        if (isPluginDisabled())
            PluginLoader.install(this);
    }

    @Override
    public void onCreate() {
        // Set first so getInstance() works for every step below, including static helpers.
        instance = this;
        BrowserInitializer.init();
        // Both the main-process check and the process name drive the branches below; an empty name
        // skips every suffix-based branch.
        boolean mainProcess = IntentUtils.isMainProcess(this);
        String processName = IntentUtils.getCurProcessName(getApplicationContext());
        initLogLevel();
        // Main process: plugins and core modules are installed without killing on failure. Remote
        // and ad processes use the kill variant, so a failed install ends the process. Any other
        // named process except ":nodex" only gets the plugin loader, and ":nodex" gets nothing.
        if (mainProcess) {
            initInProcess(false);
        } else if (!StringUtils.isEmpty(processName) && (processName.endsWith(":remote") || processName.endsWith(":ad")))
            initInProcess(true);
        else if (!StringUtils.isEmpty(processName) && !processName.endsWith(":nodex"))
            PluginLoader.install(this);
        //初始化applog
        AppLog.preInit();
        // Registered in every process, so the kill broadcast can reach each of them.
        registerKillReceiver();
        try {
            // Adapter failure is printed and start-up continues.
            TTNetInit.setAdapter(TTNetAdapter.getInstance());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The superclass onCreate runs after plugin install and the AppLog pre-init, not first.
        super.onCreate();
        if (Logger.debug())
            Logger.d("Process", " pid = " + String.valueOf(Process.myPid()) + " " + processName);
        // On API 19 and later the ad process swaps its base context for a wrapper through
        // reflection; below 19, openOrCreateDatabase prefixes database names instead.
        if (!StringUtils.isEmpty(processName) && processName.endsWith(":ad") && Build.VERSION.SDK_INT >= 19)
            try {
                Reflect.on(this).setField("mBase", new AdProcessContextWrapper(getBaseContext()));
            } catch (Throwable arrayIndexOutOfBoundsException) {
                // The ad process cannot run without the wrapper, so it kills itself.
                Process.killProcess(Process.myPid());
            }

        // Version and channel must be read before initNetwork, because that step reads channel and
        // version data through AppLog and NetworkState.
        initVersionInfo(mainProcess);
        initNetwork(mainProcess);

        // Every step after this branch runs in the main process only.
        if (!mainProcess) {
            if (Logger.debug())
                Logger.d("Process", processName + " no need to init");
        } else {
            AccountConfig.setAppKey(this.appKey);
            // Queues the WebView warm-up 800 ms out; it runs on the main handler after onCreate
            // returns.
            scheduleDelayedInit();
            initAccountModules();

            AppConstants appConstants = createBaseAppData();
            // Must precede the hook registrations below, which read AppConstants.inst().
            AppConstants.setInstance(appConstants);
            DownloadConfigStore.setSpName("misc_config");
            // The download delegate gets the same constants instance just registered.
            DownloadManagerHelper.setDownloadDepend(new DownloadDelegate(this, appConstants));
            DownloadManagerHelper.setDownloadHandler(new AppDownloadHandler(this));
            AccountManager.init(this);
            // The application itself becomes the init hook, so DownloadDelegate.tryInit ends up in
            // AppConstants.inst().tryInit.
            AppHooks.setInitHook(this);
            AppHooks.setActivityHook((AppHooks.ActivityHook) AppConstants.inst());
            AppHooks.setActionHook((AppHooks.ActionHook) AppConstants.inst());
            AppHooks.setSettingsHook((AppHooks.SettingsHook) AppConstants.inst());
            UrlOpener.init(this);


            // The constants object is cast to AppLog's session and config hooks; a subclass whose
            // constants lack these interfaces fails here with a ClassCastException.
            AppLog.setSessionHook((AppLog.SessionHook) appConstants);
            AppLog.setConfigHook((AppLog.ConfigHook) appConstants);
            AppLog.setLogHost("events.example");
            AppLog.setMonitorHost("metrics.example");
            AppLog.setCollectHost("collect.example");
            AppLog.setInitCallback(new AppLogInitCallback(this));
            try {
                // Until network use is confirmed, a stored "allowed" value is forced to false, so
                // downloads and network checks treat it as not allowed.
                if (!AppConstants.isNetworkConfirmed(this.getApplicationContext())) {
                    if (AppConstants.isNetworkAllowed(this.getApplicationContext()))
                        AppConstants.setNetworkAllowed(getApplicationContext(), false);
                }
                // A start flagged as not normal through setStartupFlags is recorded as an upgrade
                // launch.
                if (!isNormalStart)
                    AppConstants.setUpgradeLaunch(this.getApplicationContext(), true);
            } catch (Exception ignored) {
            }

            // Plugin preloading runs on a background thread while the main thread continues.
            new AppAsyncInitTask(this, "Application-AsyncInit").start();
            // Module init failures are swallowed, so start-up continues without them.
            try {
                StartupModule.init();
                PreloadModule.init();
                WarmupModule.init();
            } catch (Throwable ignored) {

            }
            try {
                LogSender.setNetworkChecker(new ContextCheckCallback(this));
                NewMediaConfig.setUpdateHook(new AppLifecycleListener(this));
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Lets ActivityStack track every activity of the main process.
            registerActivityLifecycleCallbacks(ActivityStack.getInstance());
            // Leak monitoring, and the toast-showing checker kept in memoryLeakChecker, exist only
            // in debug builds.
            if (ActivityUtils2.isDebugBuild()) {
                LeakMonitor.init(this);
                memoryLeakChecker = new MemoryLeakChecker(this);
                LeakMonitor.setCallback(memoryLeakChecker);
            }
            return;
        }
    }

    /**
     * The flag is the main-process flag from onCreate, and only non-main processes take the AppLog
     * other-process path.
     */
    private void initNetwork(boolean isSync) {
        AppLog.setAppContext((AppContext) this);
        if (!isSync)
            AppLog.initOtherProcess(this);
        // The cookie bridge starts only on Android O and later, and only in the main or push
        // process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (HttpProcessUtils.isMainProcess(this) || HttpProcessUtils.isPushProcess(this)) {
                new CookieSyncTask(this, "NetWork-AsyncInit").start();
            }
        }

        // Same TTNet setup on all versions; only the final boolean differs, false on O and later
        // and true below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The two callback fields are set by field initialisers at construction, so they are
            // non-null here.
            TTNetInit.init(this, this.networkCallback, this.networkRequestCallback, NetConfig.getParams(), false);
        } else {
            TTNetInit.init(this, this.networkCallback, this.networkRequestCallback, NetConfig.getParams(), true);
        }
        TTNetConfig.init(this);

        // In debug builds TTNetConfig also receives the shared AppSettings instance.
        if (ActivityUtils2.isDebugBuild()) {
            TTNetConfig.appSettings = AppSettings.getInstance();
        }
    }

    /**
     * Posting errors, for example a missing main handler, are swallowed, and the warm-up is then
     * skipped.
     */
    private synchronized void scheduleDelayedInit() {
        try {
            getMainHandler().postDelayed(new DelayedInitTask(this), 800L);
        } catch (Throwable ignored) {

        }
    }

    //异步线程进行
    protected void initPlugins() {
        // Runs on the AppAsyncInitTask thread, not on the main thread.
        PluginPreloader.preload();
    }

    @Override
    public String getVersion() {
        return this.versionName;
    }

    /**
     * Verbose logging (level 2) is on whenever plugins are disabled. Otherwise it needs a
     * "debug.flag" file in the external files path; any error counts as absent.
     */
    private void initLogLevel() {
        boolean logLevel = true;
        if (!isPluginDisabled()) {
            try {
                String filesPath = StorageUtils.getExternalFilesPath(this);
                // The file name is appended directly to the path string, with no separator added.
                File debugFile = new File(filesPath + "debug.flag");
                if (!debugFile.exists())
                    logLevel = false;
            } catch (Exception ignored) {
                logLevel = false;
            }
        }
        if (logLevel)
            Logger.setLogLevel(2);
    }

    /**
     * Static cache shared by all instances; getAppDeviceId turns a null result into "", so a
     * failed load is not retried.
     */
    protected static String deviceId = null;

    public void loadDeviceId() {
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure, such as a missing permission or service, leaves deviceId unchanged.
            deviceId = tm.getDeviceId();
        } catch (Throwable e) {
        }
    }

    /**
     * Listens for the custom kill action; registration failures are ignored.
     */
    private void registerKillReceiver() {
        KillAppReceiver kar = new KillAppReceiver();
        IntentFilter kf = new IntentFilter();
        kf.addAction("com.ss.android.newmedia.killApplication");
        try {
            registerReceiver(kar, kf);
        } catch (Throwable ignore) {
        }
    }

    private class KillAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Reads the static flag set by setStartupFlags; when it is false the broadcast does
            // nothing.
            if (isKillRequested) {
                BaseApplication.getMainHandler().post(new KillProcessTask(this));
            }
        }
    }

    @Override
    public boolean isPluginEnabled() {
        // Reads the package name and context through the static instance, not this object.
        return PluginChecker.isEnabled(getInstance(), getInstance().getPackageName(), NewMediaConfig.getPluginConfig());
    }

    private void initVersionInfo(boolean isMainProcess) {
        String pkg_name = getPackageName();
        // Non-main processes read the device id early, during version setup.
        if (!isMainProcess) {
            getAppDeviceId();
        }

        PackageInfo pkg_info = null;
        try {
            pkg_info = getPackageManager().getPackageInfo(pkg_name, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Manifest meta-data takes priority over the package version; an empty or missing
            // value falls back to the package version name, and finally to "-1".
            versionName = ManifestData.getString(getApplicationContext(), "SS_VERSION_NAME");
        } catch (Exception e) {
        }
        if (StringUtils.isEmpty(versionName) && null != pkg_info) {
            versionName = pkg_info.versionName;
        }

        try {
            // A read failure leaves -1, which then takes the same fallback as an explicit 0.
            versionCode = ManifestData.getInt(this.getApplicationContext(), "SS_VERSION_CODE");
        } catch (Exception ex) {
        }
        // Example: the meta entry is absent and the package versionCode is 512, so versionCode
        // becomes 512; with no package info at all it becomes 1.
        if (versionCode == -1 || versionCode == 0) {
            if (null != pkg_info)
                versionCode = pkg_info.versionCode;
            else
                versionCode = 1;
        }

        try {
            updateVersionCode = ManifestData.getInt(this.getApplicationContext(), "UPDATE_VERSION_CODE");
        } catch (Exception ex) {
            ;
        }

        // Package values are kept separately, unaffected by the manifest overrides above.
        if (null != pkg_info) {
            packageVersionCode = pkg_info.versionCode;
            packageVersionName = pkg_info.versionName;
        }

        if (versionName == null)
            versionName = "-1";

        String metaValue;
        try {
            // A read failure maps to null, and null or empty keeps the current channel.
            metaValue = AppMetaReader.getInstance(this).getString("meta_umeng_channel", "");
        } catch (Exception e) {
            metaValue = null;
        }

        if (metaValue != null && metaValue.length() > 0) {
            this.channelName = metaValue;
        }

        // Starts equal to the base channel; resolveChannelName may append a suffix.
        this.fullChannelName = channelName;
        //处理2345的渠道复杂逻辑
        resolveChannelName();

        RequestInfo.initialize();
        NetworkState.init(this);
        ClientRegistry.register(new AppLogClient());
        // AppLog receives the full channel but EventLogger the base channel; with the special
        // channel and a suffix "b", these are "2345_b" and "2345".
        AppLog.setChannel(this.fullChannelName);
        AppLog.setAid(appAid);
        UmengAgent umengAgent = new UmengAgent();
        EventLogger.setAgent(umengAgent);
        EventLogger.setChannel(this.channelName);
        EventLogger.setVersion(versionName, versionCode);
        try {
            // Release-build and log-config failures are ignored and do not stop start-up.
            metaValue = AppMetaReader.getInstance(this).getString("release_build", "");
            AppLog.setReleaseBuild(metaValue);
        } catch (Exception ignored) {
        }

        try {
            AppLog.setLogConfig(LogConfigProvider.get());
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs only when the channel equals the literal "2345". It scans the installed APK for the
     * first entry under "META-INF/channel_" and appends its third underscore-separated piece to
     * fullChannelName.
     */
    private void resolveChannelName() {
        String value = null;
        //处理2345的渠道复杂逻辑
        if ("2345".equals(channelName)) {
            ZipFile zipFile = null;
            try {
                String sourceDir = getApplicationInfo().sourceDir;
                zipFile = new ZipFile(sourceDir);
                // Entry names are normalised before the prefix test, and the scan stops at the
                // first matching entry even when that entry yields no value.
                Enumeration<?> e = zipFile.entries();
                while (e.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    String name = IntentUtils.normalizePath(entry.getName());
                    if (name.startsWith("META-INF/channel_")) {
                        // With limit 4, "META-INF/channel_a_b" splits into "META-INF/channel", "a"
                        // and "b", so value is "b"; "META-INF/channel_a" gives two pieces and no
                        // value.
                        String[] strings = name.split("_", 4);
                        if (strings != null && strings.length >= 3) {
                            value = strings[2];
                        }
                        // only the first channel entry is used
                        break;
                    }
                }
            } catch (Exception e) {
            } finally {
                // The APK is closed whether the scan succeeded or failed.
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (Exception ignored) {

                    }
                }
            }
            // Accepted only for 1 to 49 characters of ASCII letters, digits or '-'; any other
            // value leaves fullChannelName as the base channel.
            if (value != null && value.length() > 0 && value.length() < 50) {
                int tlen = value.length();
                boolean isValid = true;
                for (int j = 0; j < tlen; j++) {
                    char c = value.charAt(j);
                    if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9') && c != '-') {
                        isValid = false;
                        break;
                    }
                }
                if (isValid)
                    this.fullChannelName = this.channelName + "_" + value;
            }
        }
    }

    @Override
    public void tryInit(Context context) {
        if (Logger.debug())
            Logger.d("Non-MessageProcess", "BaseAppData.inst().tryInit");
        // Forwards to the global constants, so it needs the main-process setup that calls
        // AppConstants.setInstance.
        AppConstants.inst().tryInit(context);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getAppName() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppTag() {
        return this.appTag;
    }

    @Override
    public String getChannel() {
        return channelName;
    }

    @Override
    public String getFullChannel() {
        // Falls back to the base channel only before initVersionInfo has set the full channel.
        return fullChannelName != null ? fullChannelName : channelName;
    }

    @Override
    public int getVersionCode() {
        return this.versionCode;
    }

    @Override
    public String getAppDeviceId() {
        // The lookup happens at most once per process, because a failed load stores "" and "" is
        // not null.
        if (deviceId == null) {
            loadDeviceId();
            if (deviceId == null)
                deviceId = "";
        }
        return deviceId;
    }

    @Override
    public int getAid() {
        return appAid;
    }

    @Override
    public int getUpdateVersionCode() {
        return this.updateVersionCode;
    }

    @Override
    public int getPackageVersionCode() {
        return this.packageVersionCode;
    }

    @Override
    public String getPackageVersionName() {
        return this.packageVersionName;
    }

    @Override
    public String getClientTag() {
        return null;
    }

    @Override
    public long getClientFlags() {
        return 0L;
    }

    @Override
    public String getTagVersion() {
        return null;
    }

    @Override
    public String getTagGroup() {
        return null;
    }

    @Override
    public String getTagFeature() {
        return null;
    }

    /**
     * Static flags are process-wide; call this before onCreate reads isNormalStart and before any
     * kill broadcast arrives.
     */
    public static void setStartupFlags(boolean isTestChannel, boolean disableDownloadPrompt, boolean isNormalStart, boolean isKillRequested) {
        com.ss.android.newmedia.NewMediaApplication.isTestChannel = isTestChannel;
        com.ss.android.newmedia.NewMediaApplication.disableDownloadPrompt = disableDownloadPrompt;
        com.ss.android.newmedia.NewMediaApplication.isNormalStart = isNormalStart;
        com.ss.android.newmedia.NewMediaApplication.isKillRequested = isKillRequested;
    }

    /**
     * When kill is true, a failed plugin install ends the process; initCoreModules swallows its
     * own errors, so only an install failure reaches this catch.
     */
    public void initInProcess(boolean kill) {
        try {
            PluginLoader.install(this);
            initCoreModules();
            // Set only when the install completes without throwing.
            isPluginInitialized = true;
        } catch (Throwable t) {
            t.printStackTrace();
            if (kill) {
                Process.killProcess(Process.myPid());
            }
        }
    }


    /**
     * Runs the wrappers and modules in a fixed order; the first failure skips all later steps and
     * is only printed.
     */
    public void initCoreModules() {
        try {
            GsonDependWrapper.getInstance().init();
            SdkModule.register(this, "YOUR_APP_ID");
            CommonDependWrapper.getInstance().init();
            ZipDependWrapper.getInstance().init();
            StartupTracker.init();
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Field initialisers run during construction, so both callbacks exist before onCreate passes
     * them to TTNetInit.
     */
    private final NetworkParams.ApiProcessHook<RequestInfo> networkCallback = new AppLogNetworkCallback(this);
    private final NetworkParams.RequestMonitorHook<RequestInfo> networkRequestCallback = new RequestMonitorCallback(this);

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        if (Logger.debug())
            Logger.d("AdService", "openOrCreateDatabase name = " + name);
        String processName = IntentUtils.getCurProcessName(this);
        // Only in the ad process below API 19, for example "app.db" becomes "ad_app.db"; from 19
        // on, the context wrapper set in onCreate applies instead, and an empty name is never
        // renamed.
        if (!StringUtils.isEmpty(processName) && !StringUtils.isEmpty(name) && processName.endsWith(":ad") && (Build.VERSION.SDK_INT < 19)) {
            name = "ad_" + name;
            if (Logger.debug())
                Logger.d("AdService", "openOrCreateDatabase new name = " + name);
        }

        return super.openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public List<Provider<?>> getModuleProviders() {
        // Builds a new list instead of changing the superclass result; superclass providers come
        // first.
        List<Provider<?>> providers = new ArrayList<>();
        final List<Provider<?>> superProviders = super.getModuleProviders();
        if (!CollectionUtils.isEmpty(superProviders)) {
            providers.addAll(superProviders);
        }
        // 添加本APP的Provider
        providers.add(new LazyProvider(new ModuleProviderFactory(this)));
        return providers;
    }




    /**
     * Monitoring starts only when device info could be built; an empty JSON object still starts it
     * but is not logged.
     */
    public static void initHeaderInfo() {
        JSONObject headerInfo = null;
        try {
            headerInfo = MonitorHeaderInfoUtil.getDeviceInfo(getInstance().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (headerInfo != null) {
            if (headerInfo.length() > 0) {
                Logger.i("headerInfo", "mHeader = " + headerInfo.toString());
            }
            // The CommonParamsProvider rebuilds header parameters on each request, after these
            // fixed header fields.
            MonitorCommon.init(getInstance().getApplicationContext(), headerInfo, new CommonParamsProvider());
            MonitorExtraInit.init();
        }

    }


    /**
     * The crash manager is initialised only when a header map is available; a null map or any
     * exception leaves crash reporting uninitialised.
     */
    public static void reportCrashInfo(boolean allowOtherNetwork, boolean syncLogContent, boolean reportToLocal) {
        try {
            Map<String, Object> map = MonitorHeaderInfoUtil.getHeaderObjectMap(NewMediaApplication.getInstance());
            if (map != null) {
                CrashLogManager.getInstance(getInstance()).init(new CrashExtraParamsProvider(map), allowOtherNetwork, syncLogContent, reportToLocal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAccountModules() {
        MonitorManager.getInstance();
        AccountDataManager.init();
        ActionManager.init();

    }

    /**
     * Copies TTNet timing, reuse and traffic fields into the JSON under fixed keys; nothing
     * happens if either argument is null.
     */
    static void fillTimingInfo(RequestInfo url_status, JSONObject json) {
        if (null != url_status && null != json) {
            try {
                //TTNet
                json.put("requestStart", url_status.requestStart);
                json.put("responseBack", url_status.responseBack);
                json.put("completeReadResponse", url_status.completeReadResponse);
                json.put("requestEnd", url_status.requestEnd);
                json.put("recycleCount", url_status.recycleCount);
                //发送状态时长
                json.put("timing_dns", url_status.dnsTime);
                json.put("timing_connect", url_status.connectTime);
                json.put("timing_ssl", url_status.sslTime);
                json.put("timing_send", url_status.sendTime);
                json.put("timing_waiting", url_status.waitingTime);
                json.put("timing_receive", url_status.receiveTime);
                json.put("timing_total", url_status.totalTime);

                //复用连接
                json.put("timing_isSocketReused", url_status.isSocketReused);
                //流量统计
                json.put("timing_totalSendBytes", url_status.totalSendBytes);
                json.put("timing_totalReceivedBytes", url_status.totalReceivedBytes);
                json.put("timing_remoteIP", url_status.remoteIp);

                // A null trace cache is written as "", so the key is always present.
                if (url_status.traceCache != null) {
                    json.put("trace_cache", url_status.traceCache);
                } else {
                    json.put("trace_cache", "");
                }
                json.put("download",url_status.download);
            } catch (JSONException e) {
                // A JSON error stops the copying, and the keys written before it remain in the
                // object.
                e.printStackTrace();
            }
        }
    }
}
