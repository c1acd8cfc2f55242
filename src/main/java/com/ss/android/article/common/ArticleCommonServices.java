/*
 * Serves the app-wide AppSettings values. Most getters and setters read and write keys of a
 * private SharedPreferences file, fetched from the application on each call, while the
 * offline-download wording comes from AppData. createProvider() gives the module system a
 * provider, wrapped in LazyProvider, whose get() builds a new instance on each call.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.app.module.spi.LazyProvider;
import com.bytedance.app.module.spi.Provider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.app.AppSettings;
import com.ss.android.common.app.BaseApplication;

/**
 * The article app's implementation of the shared settings service (danmaku switches and guides,
 * offline wording, splash frequency), registered by the application as a module service. Values
 * live in the "common_services" SharedPreferences file.
 */
public class ArticleCommonServices implements AppSettings {

    private static final String SP_NAME = "common_services";

    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static Provider createProvider() {
        return new LazyProvider<AppSettings>(new Provider<AppSettings>() {
            @Override
            public AppSettings get(Object... args) {
                return new ArticleCommonServices();
            }

            @Override
            public Class<AppSettings> getType() {
                return AppSettings.class;
            }
        });
    }

    /** Server switch: danmaku are not offered at all. */
    public boolean isDanmakuDisabled() {
        // Missing keys read as false or 0, so on a fresh install danmaku are on, no guide has been
        // shown and splash frequency is off.
        return prefs().getBoolean("danmaku_disabled", false);
    }

    /** The user closed danmaku. */
    public boolean isDanmakuClosed() {
        return prefs().getBoolean("danmaku_closed", false);
    }

    /**
     * Danmaku are off when either the server disabled them or the user closed them; for example,
     * disabled false and closed true gives true.
     */
    public boolean isDanmakuOff() {
        return isDanmakuDisabled() || isDanmakuClosed();
    }

    public void toggleDanmaku() {
        // Reads the current value and writes its inverse, so false becomes true and back. apply()
        // updates the in-memory value at once and writes the file in the background.
        prefs().edit().putBoolean("danmaku_closed", !isDanmakuClosed()).apply();
    }

    public boolean isDanmakuGuideShown() {
        return prefs().getBoolean("danmaku_guide_shown", false);
    }

    public void setDanmakuGuideShown(boolean shown) {
        prefs().edit().putBoolean("danmaku_guide_shown", shown).apply();
    }

    public int getPresetGuideShowCount() {
        return prefs().getInt("preset_guide_show_count", 0);
    }

    public void increasePresetGuideShowCount() {
        // The counter goes 0, 1, 2 on successive calls.
        prefs().edit().putInt("preset_guide_show_count", getPresetGuideShowCount() + 1).apply();
    }

    public boolean isVideoOfflineToDownload() {
        return AppData.getInstance().isVideoOfflineToDownload();
    }

    public boolean isSplashFrequencyEnabled() {
        return prefs().getBoolean("splash_frequency_enabled", false);
    }

    public int getSplashAdMaxShowCount() {
        return prefs().getInt("splash_ad_max_show_count", 0);
    }
}
