/*
 * Answers the UgcFlag check from MediaConfig: isEnabled runs MediaConfig.init, then reads
 * MediaConfig.isEnabled, and returns false if either throws anything.
 */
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
        boolean enabled = false;
        try {
            MediaConfig.init();
            enabled = MediaConfig.isEnabled();
        } catch (Throwable ignored) {
        }
        return enabled;
    }
}
