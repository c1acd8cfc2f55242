/*
 * Resolves the real settings again on every call instead of keeping a reference, so settings
 * registered after this proxy was created still receive the calls. Each query answers false or 0,
 * and each update is skipped, when no AppSettings is found.
 */
package com.ss.android.common.app;

import com.bytedance.app.module.ServiceManager;

/**
 * Answers the other names of AppSettings (AppConfig, AppConfigService, AppSettingsService,
 * DanmakuService) by passing each call to the AppSettings service the app registered. Until one
 * is registered, ServiceManager's fallback answers (false, 0, nothing done).
 */
public final class AppSettingsProxy implements AppConfig, AppConfigService, AppSettingsService, DanmakuService {

    /**
     * May return null; no field caches the result, so each public method makes its own lookup and
     * null check.
     */
    private AppSettings target() {
        return ServiceManager.getService(AppSettings.class);
    }

    @Override
    public boolean isDanmakuDisabled() {
        AppSettings t = target();
        return t != null && t.isDanmakuDisabled();
    }

    @Override
    public boolean isDanmakuClosed() {
        AppSettings t = target();
        return t != null && t.isDanmakuClosed();
    }

    @Override
    public boolean isDanmakuOff() {
        AppSettings t = target();
        return t != null && t.isDanmakuOff();
    }

    @Override
    public void toggleDanmaku() {
        AppSettings t = target();
        if (t != null) {
            t.toggleDanmaku();
        }
    }

    /**
     * Overrides the interface default so the target's own version runs after a single lookup,
     * instead of the default's isDanmakuClosed and toggleDanmaku each looking the target up
     * separately.
     */
    @Override
    public void setDanmakuUserDisabled(boolean disabled) {
        AppSettings t = target();
        if (t != null) {
            t.setDanmakuUserDisabled(disabled);
        }
    }

    @Override
    public boolean isDanmakuGuideShown() {
        AppSettings t = target();
        return t != null && t.isDanmakuGuideShown();
    }

    @Override
    public void setDanmakuGuideShown(boolean shown) {
        AppSettings t = target();
        if (t != null) {
            t.setDanmakuGuideShown(shown);
        }
    }

    @Override
    public int getPresetGuideShowCount() {
        AppSettings t = target();
        return t != null ? t.getPresetGuideShowCount() : 0;
    }

    /**
     * With no target the call is dropped, so getPresetGuideShowCount keeps answering 0.
     */
    @Override
    public void increasePresetGuideShowCount() {
        AppSettings t = target();
        if (t != null) {
            t.increasePresetGuideShowCount();
        }
    }

    @Override
    public boolean isVideoOfflineToDownload() {
        AppSettings t = target();
        return t != null && t.isVideoOfflineToDownload();
    }

    @Override
    public boolean isSplashFrequencyEnabled() {
        AppSettings t = target();
        return t != null && t.isSplashFrequencyEnabled();
    }

    /**
     * Answers 0 with no target, in the same case where isSplashFrequencyEnabled answers false.
     */
    @Override
    public int getSplashAdMaxShowCount() {
        AppSettings t = target();
        return t != null ? t.getSplashAdMaxShowCount() : 0;
    }
}
