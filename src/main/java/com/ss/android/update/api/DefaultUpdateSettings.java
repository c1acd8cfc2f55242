package com.ss.android.update.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventLogger;

/**
 * Update settings kept in the "update_settings" preferences: checking is on, downloads are not
 * automatic and happen on Wi-Fi only, unless changed. Update events go to EventLogger.
 */
class DefaultUpdateSettings implements UpdateSettings {
    static final String SP_NAME = "update_settings";

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getInstance();
        return context != null ? context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) : null;
    }

    private static boolean get(String key, boolean defaultValue) {
        SharedPreferences sp = prefs();
        return sp != null ? sp.getBoolean(key, defaultValue) : defaultValue;
    }

    @Override
    public boolean isEnabled() {
        return get("enabled", true);
    }

    @Override
    public boolean isAutoDownload() {
        return get("auto_download", false);
    }

    @Override
    public boolean isWifiOnly() {
        return get("wifi_only", true);
    }

    @Override
    public void logEvent(Context context, String event, String label) {
        EventLogger.onEvent(context, event, label);
    }
}
