package com.ss.android.mediamaker;

import com.alvabex.marker.UgcFlag;
import com.ss.android.media.config.MediaConfig;

class CameraAvailabilityChecker implements UgcFlag {
    final UgcServiceFactory factory;

    CameraAvailabilityChecker(UgcServiceFactory ugcServiceFactory) {
        this.factory = ugcServiceFactory;
    }

    @Override
    public boolean isEnabled() {
        boolean z = false;
        try {
            MediaConfig.init();
            z = MediaConfig.isEnabled();
        } catch (Throwable th) {
        }
        return z;
    }
}
