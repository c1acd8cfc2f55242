package com.ss.android.media.config;

import android.hardware.Camera;

/**
 * Whether this device can record videos for upload: it needs at least one camera. init() probes
 * the hardware once; isEnabled() answers from that probe.
 */
public class MediaConfig {

    private static volatile boolean initialized;
    private static volatile boolean enabled;

    public static void init() {
        if (!initialized) {
            enabled = Camera.getNumberOfCameras() > 0;
            initialized = true;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
