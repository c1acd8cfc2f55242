package com.ss.android.common.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's location setting.
 */
public final class LocationHelper {

    private LocationHelper() {
    }

    /**
     * Settings.Secure.LOCATION_MODE (0 off, 1 sensors only, 2 battery saving, 3 high accuracy),
     * or -1 when it cannot be read.
     */
    public static int getLocationMode(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException | RuntimeException e) {
            return -1;
        }
    }
}
