/*
 * Application base that is itself a module: on creation it builds the ModuleContainer, which
 * registers it as the default module. It offers no services, providers or entrance intent of its
 * own.
 */
package com.bytedance.app.module;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.app.module.spi.Provider;

import java.util.List;

/**
 * Default Module Application implement if use
 */
public class ModuleApplication extends Application implements Module {

    @Override
    public void attachBaseContext(Context base) {
        // Attaches only once; a second call is ignored instead of reaching the platform's
        // already-set check.
        if (getBaseContext() == null) {
            super.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ModuleContainer.getInstance(this);
    }

    @Override
    public List<Provider<?>> getModuleServices() {
        return null;
    }

    @Override
    public List<Provider<?>> getModuleProviders() {
        return null;
    }

    public Intent getEntranceIntent(Context context) {
        return null;
    }
}
