/*
 * Module entry point kept from removal by shrinkers through @Keep; it registers the offline cache
 * bridge as this module's single service via OfflineBridge.createService.
 */
package com.ss.android.offline;

import android.support.annotation.Keep;

import com.bytedance.app.module.ModuleApplication;
import com.bytedance.app.module.spi.Provider;

import java.util.Arrays;
import java.util.List;

@Keep public class OfflineCacheModuleContext extends ModuleApplication {

    @Override public List<Provider<?>> getModuleServices() {
        return Arrays.<Provider<?>>asList(OfflineBridge.createService());
    }
}
