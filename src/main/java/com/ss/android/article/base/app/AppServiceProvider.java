/*
 * Exposes AppData's singleton to the module system as the AppDataService implementation; arguments
 * passed to get are ignored.
 */
package com.ss.android.article.base.app;

import com.bytedance.app.module.spi.Provider;
import com.ss.android.common.app.AppDataService;

final class AppServiceProvider implements Provider {

    public AppDataService getApp(Object... args) {
        return AppData.getInstance();
    }

    @Override
    public Class<AppDataService> getType() {
        return AppDataService.class;
    }

    @Override
    public Object get(Object[] args) {
        return getApp(args);
    }

}
