/*
 * Exposes this module's single service: a UgcServiceFactory wrapped in a LazyProvider, which
 * produces UgcFlag objects backed by CameraAvailabilityChecker.
 */
package com.ss.android.mediamaker;

import android.support.annotation.Keep;

import com.bytedance.app.module.ModuleApplication;
import com.bytedance.app.module.spi.LazyProvider;
import com.bytedance.app.module.spi.Provider;

import java.util.Arrays;
import java.util.List;

@Keep
public class UgcModuleContext extends ModuleApplication {
    @Override
    public List<Provider<?>> getModuleServices() {
        return Arrays.asList(new LazyProvider<>(new UgcServiceFactory(this)));
    }
}
