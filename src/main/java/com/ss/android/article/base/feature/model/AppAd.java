package com.ss.android.article.base.feature.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.download.DownloadEventListener;
import com.ss.android.download.DownloadInfo;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

/**
 * An ad for an app: the package, version and download address. There is no ad download
 * service, so a download click opens the installed app or the download page in the browser.
 */
public class AppAd extends BaseFeedItem {

    private static final String HIDE_PREFS = "ad_hidden";

    public AppAd(int type) {
        super(type);
    }

    @Override
    public void extractFields(JSONObject json) {
        super.extractFields(json);
        if (json == null) {
            return;
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() || (mId > 0 && !TextUtils.isEmpty(mPackage));
    }

    /** True when the user hid this ad before (stored when the ad was disliked). */
    public boolean checkHide(Context context) {
        return context.getSharedPreferences(HIDE_PREFS, Context.MODE_PRIVATE)
                .getBoolean(String.valueOf(mId), false);
    }

    public void hide(Context context) {
        context.getSharedPreferences(HIDE_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(String.valueOf(mId), true).apply();
    }

    /**
     * A click on the ad (action 1) or on its download button (action 2). Without a download
     * service both open the installed app or the download page; position names the place of the
     * button for the log.
     */
    public void handleDownloadClick(Context context, boolean fromUser, int action, DownloadInfo info,
                                    DownloadEventListener listener, int position) {
        mClickTimeStamp = System.currentTimeMillis();
        Logger.d("AppAd", "download click ad=" + mId + " action=" + action + " position=" + position);
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(mPackage)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(mPackage);
            if (launch != null) {
                context.startActivity(launch);
                return;
            }
        }
        String url = !TextUtils.isEmpty(mDownloadUrl) ? mDownloadUrl : mWebUrl;
        if (!TextUtils.isEmpty(url)) {
            UrlOpener.openUrl(context, url);
        }
    }
}
