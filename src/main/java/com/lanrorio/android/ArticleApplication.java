/*
 * Application subclass that gives the shared base app its fixed identifiers and app data, sets the
 * module debug flag, and adds a browser client provider to the superclass providers. It reports
 * MainActivity as home and SplashActivity as the main entry.
 */
package com.lanrorio.android;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.app.module.DebugConfig;
import com.bytedance.app.module.ModuleContainer;
import com.bytedance.app.module.spi.LazyProvider;
import com.bytedance.app.module.spi.Provider;
import com.ss.android.article.base.app.ArticleAppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.utils.ColdBootTracker;
import com.ss.android.common.CommonConfig;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.newmedia.AppConstants;
import com.lanrorio.android.activity.MainActivity;
import com.lanrorio.android.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class ArticleApplication extends BaseApplication {
    public ArticleApplication() {
        super("video_kids", "1196", "video-kids-android", 1196);
        AppInitializer.initialize();
    }


    @Override
    public void onCreate() {
        // isPluginDisabled returns false, so this sets debug to false, before the container is
        // obtained and super.onCreate runs.
        DebugConfig.debug = isPluginDisabled();
        ModuleContainer.getInstance(this);
        super.onCreate();
        if (IntentUtils.isMainProcess(this)) {
            // Cold-boot tracking is recorded only in the main process.
            ColdBootTracker.track(10001);
        }
    }

    @Override
    protected AppConstants createBaseAppData() {
        return new ArticleAppData(this, CommonConfig.videoDir, "news", "YOUR_WECHAT_APP_ID", MainActivity.class);
    }

    @Override
    public boolean isPluginDisabled() {
        return false;
    }

    @Override
    public List<Provider<?>> getModuleProviders() {
        List<Provider<?>> providers = new ArrayList<  >();
        List<Provider<?>> superProviders = super.getModuleProviders();
        if (!CollectionUtils.isEmpty(superProviders)) {
            providers.addAll(superProviders);
        }
        // Superclass providers keep their order and the browser provider goes last; an empty
        // superclass list yields just this one.
        providers.add(new LazyProvider(new BrowserProvider(this)));
        return providers;
    }

    @Override
    public Class getHomeActivityClass() {
        return MainActivity.class;
    }

    @Override
    public Class getMainActivityClass() {
        return SplashActivity.class;
    }
}
