/*
 * Application base class that boots shared services. It tracks cold start and initializes settings
 * and account mode in every process, but registers services and configures image loading,
 * pull-to-refresh, native library loading, monitoring, toasts and screen-time tracking only in the
 * main process. initPlugins installs an HTTP response cache, and getModuleServices appends this
 * app's providers to the parent's list. The small callback classes in this package are wired up
 * here.
 */
package com.ss.android.article.base.app;

import android.annotation.TargetApi;
import android.net.http.HttpResponseCache;
import android.os.Build;

import com.bytedance.app.module.spi.Provider;
import com.bytedance.article.common.monitor.MonitorManager;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.frameworks.base.service.ServiceRegistry;
import com.facebook.common.soloader.SoLoaderShim;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.abtest.AbTestManager;
import com.ss.android.account.AccountConfig;
import com.ss.android.account.v2.AccountService;
import com.ss.android.account.v2.AccountServiceFactory;
import com.ss.android.article.base.feature.detail2.DetailIntentFactory;
import com.ss.android.article.base.feature.detail2.DetailIntentProvider;
import com.ss.android.article.base.feature.developer.DanmakuConfig;
import com.ss.android.article.base.feature.feed.ab.twofeed.TwoFeedABTest;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.shrink.extend.ArticleBaseExtendManager;
import com.ss.android.article.base.utils.ColdBootTracker;
import com.ss.android.article.base.utils.setup.StartupInitializer;
import com.ss.android.article.base.utils.tasks.BackgroundTaskManager;
import com.ss.android.article.common.ArticleCommonServices;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.config.NetConfig;
import com.ss.android.image.ImageConfigHolder;
import com.ss.android.image.ImageNetworkFetcher;
import com.ss.android.kids.parent.control.RestrictTimeManager;
import com.ss.android.newmedia.NewMediaApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public abstract class BaseApplication extends NewMediaApplication {

    protected BaseApplication(String s, String s1, String s2, int i) {
        super(s, s1, s2, i);
        // Cold-boot tracking starts in the constructor; onCreate ends it early for non-main
        // processes.
        ColdBootTracker.begin(10001);
    }

    @Override
    public void onCreate() {
        // The extension manager is initialized before the parent's onCreate runs.
        ArticleBaseExtendManager.getInstance().init(getApplicationContext());
        super.onCreate();
        System.currentTimeMillis();
        // Settings are initialized before the main-process check, so AppSettings.getInstance works
        // in every process.
        AppSettings.init(this, false);
        AccountConfig.setMode(1);

        // Secondary processes stop here, so nothing registered below exists in them.
        if (!IntentUtils.isMainProcess(this)) {
            ColdBootTracker.end(10000);
            return;
        }

        AccountService accountService = AccountServiceFactory.getService();
        // The account service consults AccountPolicy, which reads the quick-login flag from
        // AppData on first use.
        accountService.setChecker(new AccountPolicy());

        ServiceRegistry.register(AccountService.class, accountService);
        ServiceRegistry.register(DetailIntentProvider.class, new DetailIntentFactory());

        StartupInitializer.init();
        ArticleQueryTask.setHosts(NetConfig.getContentHosts());
        PullToRefreshBase.setAnimationStyle(new LoadingLayoutFactory(this));
        SoLoaderShim.setHandler(new SoLoaderHandler(this));
        // Fresco gets an OkHttp-backed network fetcher, memory cache limits from
        // MemoryConfigProvider, downsampling and a heap pool factory; the same config goes to
        // ImageConfigHolder before Fresco is initialized with it.
        final com.facebook.imagepipeline.core.ImagePipelineConfig config = com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(this).setNetworkFetcher(new ImageNetworkFetcher(new OkHttpClient())).setBitmapMemoryCacheParamsSupplier(new MemoryConfigProvider(this)).setDownsampleEnabled(true).setPoolFactory(com.ss.android.image.HeapPoolFactory.forThisHost()).build();
        ImageConfigHolder.setConfig(config);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this, config);
        // Once the monitor is ready and a device id exists, header info is initialized on a
        // background task.
        MonitorManager.getInstance().setListener(new MonitorInitListener(this));

        UIUtils.setToastInterceptor(new ToastHandler(this));
        BackgroundTaskManager.getInstance().start();
        // RestrictTimeManager receives the lifecycle callbacks of the main process's activities.
        registerActivityLifecycleCallbacks(RestrictTimeManager.getInstance());
    }

    @Override
    protected void initPlugins() {
        super.initPlugins();

        try {
            // The cache lives in an "ss-http-cache-v2" subdirectory of the cache dir, capped at 10
            // MiB; a failure only prints its stack trace and startup continues.
            if (Build.VERSION.SDK_INT >= 14) {
                File ssCacheDir = new File(IntentUtils.getCacheDir(this), "ss-http-cache-v2");
                HttpCacheInstaller.install(ssCacheDir, 10 * 1024 * 1024);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Keeping the call in a nested class marked for API 14 keeps the HttpResponseCache reference
     * behind the SDK check above.
     */
    @TargetApi(14)
    static class HttpCacheInstaller {
        public static void install(File dir, long max) throws IOException {
            HttpResponseCache.install(dir, max);
        }
    }

    @Override
    public String getAbClient() {
        return "";
    }

    @Override
    public long getAbFlag() {
        return 0;
    }

    @Override
    public String getAbVersion() {
        return AbTestManager.getInstance().getAbVersion();
    }

    @Override
    public String getAbGroup() {
        return TwoFeedABTest.getInstance().getGroupId();
    }

    @Override
    public String getAbFeature() {
        return AbTestManager.getInstance().getAbFeature();
    }

    @Override
    public void initCoreModules() {
        super.initCoreModules();
    }

    @Override
    public List<Provider<?>> getModuleServices() {
        // A fresh list is returned: the parent's providers, if any, come first, followed by this
        // app's three providers.
        List<Provider<?>> services = new ArrayList<>();
        List<Provider<?>> superServices = super.getModuleServices();
        if (!CollectionUtils.isEmpty(superServices)) {
            services.addAll(superServices);
        }
        services.add(AppData.createFactory());
        services.add(DanmakuConfig.createProvider());
        services.add(ArticleCommonServices.createProvider());
        return services;
    }
}
