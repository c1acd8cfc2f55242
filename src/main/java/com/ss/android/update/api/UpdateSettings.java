/*
 * Update preferences plus event logging. DEFAULT holds one shared DefaultUpdateSettings instance
 * for callers without their own settings.
 */
package com.ss.android.update.api;

import android.content.Context;

public interface UpdateSettings {
    public static final UpdateSettings DEFAULT = new DefaultUpdateSettings();

    public boolean isEnabled();

    public boolean isAutoDownload();

    public boolean isWifiOnly();

    void logEvent(Context context, String event, String label);
}
