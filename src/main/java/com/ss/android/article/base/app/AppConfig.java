/*
 * Extends the base app configuration with five process-wide flags taken from constructor arguments
 * and pushes two values into other components. The flags are static, so each new AppConfig
 * overwrites them for every reader.
 */
package com.ss.android.article.base.app;

import com.ss.android.account.activity.mobile.MobileFragments;
import com.ss.android.newmedia.BaseAppConfig;
import com.ss.android.newmedia.ConfirmWelcomeType;

public class AppConfig extends BaseAppConfig {
    protected static boolean skipWelcome = false;
    protected static boolean showLoginHint = false;
    protected static boolean enableBoot = false;
    protected static boolean useMobileLogin = false;
    protected static boolean confirmWelcome = false;

    public AppConfig(boolean useNewLoadingLayout, boolean debugSkipWelcome, boolean debugMobile, boolean mobileLogin, boolean enableBoot, boolean useLiveStream, ConfirmWelcomeType confirmWelcomeType, boolean thirdPartyAd, boolean enableHeadline, boolean allowAggrDownloadForFirst, boolean enableImageHook, boolean dontShowPushInForeground, boolean startWebActivity, boolean combineTabLayout, boolean showActivityTelDialog, boolean mobileNeedConfirm, boolean enableTodayBuyPlugin, boolean channelSpecWelcome, boolean confirmWelcome, boolean showTextModeHint, boolean bizMode, boolean homepageSquareBg, boolean preBootSdk, boolean showWeixinHint) {
        super(useNewLoadingLayout, confirmWelcomeType, thirdPartyAd, enableHeadline, debugMobile, useLiveStream, allowAggrDownloadForFirst, enableImageHook, dontShowPushInForeground, startWebActivity, combineTabLayout, showActivityTelDialog, enableTodayBuyPlugin, channelSpecWelcome, homepageSquareBg, showTextModeHint, bizMode, preBootSdk, showWeixinHint);
        // showLoginHint takes the mobileLogin argument and useMobileLogin takes mobileNeedConfirm,
        // so MobileFragments below receives mobileNeedConfirm, read back from the static field
        // just assigned.
        this.skipWelcome = debugSkipWelcome;
        this.showLoginHint = mobileLogin;
        this.enableBoot = enableBoot;
        this.useMobileLogin = mobileNeedConfirm;
        this.confirmWelcome = confirmWelcome;

        // The skip-welcome debug value is also handed to AppData.
        AppData.setDebugFlag(debugSkipWelcome);
        MobileFragments.setNeedConfirm(useMobileLogin);
    }
}
