package com.ss.android.article.base.app;

import android.app.Activity;
import android.content.Context;

import com.ss.android.article.base.feature.app.jsbridge.JsBridge;
import com.ss.android.download.DownloadEventListener;
import com.ss.android.newmedia.web.WebViewBridge;

/**
 * The app data object of the article/video app, created by the application as its AppConstants
 * instance. It keeps the app's fixed identity (video directory, app name, WeChat app id and the
 * main activity class) and hands the settings and article data to AppData.
 */
public class ArticleAppData extends com.ss.android.newmedia.AppConstants {

    private final String videoDir;
    private final String appName;
    private final String weixinAppId;
    private final Class<? extends Activity> mainActivityClass;

    public ArticleAppData(Context context, String videoDir, String appName, String weixinAppId,
                          Class<? extends Activity> mainActivityClass) {
        super(context);
        this.videoDir = videoDir;
        this.appName = appName;
        this.weixinAppId = weixinAppId;
        this.mainActivityClass = mainActivityClass;
    }

    public String getAppName() {
        return appName;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public Class<? extends Activity> getMainActivityClass() {
        return mainActivityClass;
    }

    /** Article pages get the bridge that also passes their article events to the app. */
    @Override
    public WebViewBridge createWebViewBridge(Context context, DownloadEventListener listener) {
        return new JsBridge(AppData.getInstance(), context, listener);
    }

    /** Makes sure the app data of the article app is loaded before a request or download needs it. */
    @Override
    public void tryInit(Context context) {
        AppData.getInstance().tryInit();
    }
}
