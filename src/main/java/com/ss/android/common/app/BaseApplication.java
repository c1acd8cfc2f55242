/*
 * Base application that starts the plugin framework on create unless a stored flag turns it off,
 * and always tracks activities through lifecycle callbacks. It also offers app-wide helpers: a
 * lazily created main-thread handler, a storage directory with a fallback, and activity starts
 * that work from a non-activity context. Module and activity hooks return null or fixed values
 * here.
 */
package com.ss.android.common.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.app.module.Module;
import com.bytedance.app.module.spi.Provider;
import com.bytedance.frameworks.plugin.Mira;
import com.bytedance.frameworks.plugin.PluginApplication;
import com.ss.android.common.AppCallback;

import java.io.File;
import java.util.List;

public abstract class BaseApplication extends PluginApplication implements Module, AppCallback {
    protected static BaseApplication instance;
    private static Handler mainHandler;

    public BaseApplication() {
        super();
    }

    public static BaseApplication getInstance() {
        return BaseApplication.instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // The flag defaults to true when it was never written, so plugin setup and the superclass
        // onCreate run unless it was stored as false; the activity callbacks are registered either
        // way.
        if (this.getSharedPreferences("app_setting", 0).getBoolean("plugin_available_flag", true)) {
            Mira.setSupportResHook(false);
            super.onCreate();
        }

        registerActivityLifecycleCallbacks(new ActivityStack.LifecycleCallbacks());
    }

    @Override
    public List<Provider<?>> getModuleServices() {
        return null;
    }

    @Override
    public List<Provider<?>> getModuleProviders() {
        return null;
    }

    public boolean isPluginDisabled() {
        return false;
    }

    public boolean isPluginEnabled() {
        return true;
    }

    public void onPluginReady() {
    }

    /**
     * The directory the app keeps its own files in (drafts, caches): the external files directory
     * when storage is mounted, else the internal one.
     */
    public String getStoragePath() {
        // Returns null only when neither the external nor the internal files directory is
        // available.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        return dir != null ? dir.getAbsolutePath() : null;
    }

    public Class getHomeActivityClass() {
        return null;
    }

    public Class getMainActivityClass() {
        return null;
    }

    public static Handler getMainHandler() {
        // Created on first call; the second check inside the class lock keeps two racing threads
        // from each building a handler.
        if (BaseApplication.mainHandler == null) {
            synchronized (BaseApplication.class) {
                if (BaseApplication.mainHandler == null) {
                    BaseApplication.mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return BaseApplication.mainHandler;
    }

    // 从 Application 启动 Activity 需要 FLAG_ACTIVITY_NEW_TASK
    @Override
    public void startActivity(Intent intent) {
        // The caller's intent object is changed in place, and the flag is added only when it is
        // missing.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        super.startActivity(intent);
    }
}
