package com.ss.android.common.app;

/**
 * The shared settings other modules read through ServiceManager: danmaku switches and guides,
 * the offline/download wording and the splash ad frequency.
 */
public interface AppSettings {
    /**
     * Danmaku are not offered at all (switched off by the app's settings).
     */
    boolean isDanmakuDisabled();

    /**
     * The user closed danmaku.
     */
    boolean isDanmakuClosed();

    /**
     * Danmaku do not show, because they are disabled or the user closed them.
     */
    boolean isDanmakuOff();

    /**
     * Flips the user's danmaku switch.
     */
    void toggleDanmaku();

    /**
     * Sets the user's danmaku switch to closed (true) or open (false).
     */
    default void setDanmakuUserDisabled(boolean disabled) {
        if (isDanmakuClosed() != disabled) {
            toggleDanmaku();
        }
    }

    boolean isDanmakuGuideShown();

    void setDanmakuGuideShown(boolean shown);

    int getPresetGuideShowCount();

    void increasePresetGuideShowCount();

    /**
     * Offline caching is presented as "download" (wording and actions).
     */
    boolean isVideoOfflineToDownload();

    /**
     * The splash ad is limited to getSplashAdMaxShowCount shows.
     */
    boolean isSplashFrequencyEnabled();

    int getSplashAdMaxShowCount();
}
