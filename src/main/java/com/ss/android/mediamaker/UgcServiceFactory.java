/*
 * Supplies UgcFlag instances: get forwards to createService, which ignores its arguments and
 * returns a new CameraAvailabilityChecker on each call, while getType reports UgcFlag.
 */
package com.ss.android.mediamaker;

import com.bytedance.app.module.spi.Provider;
import com.alvabex.marker.UgcFlag;

class UgcServiceFactory implements Provider {

    final UgcModuleContext moduleContext;

    UgcServiceFactory(UgcModuleContext ugcModuleContext) {
        this.moduleContext = ugcModuleContext;
    }

    @Override
    public Object get(Object... args) {
        return createService(args);
    }

    public UgcFlag createService(Object... args) {
        return new CameraAvailabilityChecker(this);
    }

    @Override
    public Class<UgcFlag> getType() {
        return UgcFlag.class;
    }
}
