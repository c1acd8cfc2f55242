/*
 * Holds one app's build-time switches as final fields, set once by a single positional
 * constructor. The constructor also hands the welcome type to the splash and makes itself the
 * instance that getInstance returns. The splash learns the welcome style when the config is
 * constructed, so the config has to exist before a splash reads it.
 */
package com.ss.android.newmedia;

import com.ss.android.newmedia.activity.AbstractSplashActivity;

/**
 * Build-time switches of a news-media app, given once at start. The welcome type is handed to the
 * splash (AbstractSplashActivity.setWelcomeConfig); the other switches are kept for the features
 * that read them.
 */
public class BaseAppConfig {
    /**
     * Overwritten by every constructor call, so after two configs are built getInstance returns
     * the second one.
     */
    private static BaseAppConfig sInstance;

    public final boolean useNewLoadingLayout;
    /**
     * May be null, in which case the splash keeps whatever welcome configuration it already had.
     */
    public final ConfirmWelcomeType confirmWelcomeType;
    public final boolean thirdPartyAd;
    public final boolean enableHeadline;
    public final boolean debugMobile;
    public final boolean useLiveStream;
    public final boolean allowAggrDownloadForFirst;
    public final boolean enableImageHook;
    public final boolean dontShowPushInForeground;
    public final boolean startWebActivity;
    public final boolean combineTabLayout;
    public final boolean showActivityTelDialog;
    public final boolean enableTodayBuyPlugin;
    public final boolean channelSpecWelcome;
    public final boolean homepageSquareBg;
    public final boolean showTextModeHint;
    public final boolean bizMode;
    public final boolean preBootSdk;
    public final boolean showWeixinHint;

    /**
     * All switches are positional booleans of the same type, so swapping two arguments still
     * compiles; callers must keep this exact order.
     */
    public BaseAppConfig(boolean useNewLoadingLayout, ConfirmWelcomeType confirmWelcomeType, boolean thirdPartyAd,
                         boolean enableHeadline, boolean debugMobile, boolean useLiveStream,
                         boolean allowAggrDownloadForFirst, boolean enableImageHook, boolean dontShowPushInForeground,
                         boolean startWebActivity, boolean combineTabLayout, boolean showActivityTelDialog,
                         boolean enableTodayBuyPlugin, boolean channelSpecWelcome, boolean homepageSquareBg,
                         boolean showTextModeHint, boolean bizMode, boolean preBootSdk, boolean showWeixinHint) {
        this.useNewLoadingLayout = useNewLoadingLayout;
        this.confirmWelcomeType = confirmWelcomeType;
        this.thirdPartyAd = thirdPartyAd;
        this.enableHeadline = enableHeadline;
        this.debugMobile = debugMobile;
        this.useLiveStream = useLiveStream;
        this.allowAggrDownloadForFirst = allowAggrDownloadForFirst;
        this.enableImageHook = enableImageHook;
        this.dontShowPushInForeground = dontShowPushInForeground;
        this.startWebActivity = startWebActivity;
        this.combineTabLayout = combineTabLayout;
        this.showActivityTelDialog = showActivityTelDialog;
        this.enableTodayBuyPlugin = enableTodayBuyPlugin;
        this.channelSpecWelcome = channelSpecWelcome;
        this.homepageSquareBg = homepageSquareBg;
        this.showTextModeHint = showTextModeHint;
        this.bizMode = bizMode;
        this.preBootSdk = preBootSdk;
        this.showWeixinHint = showWeixinHint;
        // Passes the splash's current sShowRemindCheck back unchanged, so only the welcome type is
        // replaced. For example, if the remind check was false, it stays false.
        if (confirmWelcomeType != null) {
            AbstractSplashActivity.setWelcomeConfig(confirmWelcomeType, AbstractSplashActivity.sShowRemindCheck);
        }
        // Published only after every field is assigned, so getInstance never returns a config
        // whose fields are still unset.
        sInstance = this;
    }

    /** The last configuration created, or null. */
    public static BaseAppConfig getInstance() {
        return sInstance;
    }
}
