package com.ss.android.ad.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.newmedia.activity.browser.BrowserActivity;

/**
 * Opens what an ad click leads to: the ad's app link when an installed app handles it, else its
 * web page in the app's browser. The ClickListener logs the ad event of the click.
 */
public class AdClickHandler {
    private static final String TAG = "AdClickHandler";

    private AdClickHandler() {
    }

    /**
     * The event of one ad click: tag (where the ad is), label, ad id, log extra and, optionally,
     * the click position.
     */
    public static class ClickListener {
        final Context context;
        final String tag;
        final String label;
        final long adId;
        final String logExtra;
        final int position;

        public ClickListener(Context context, String tag, String label, long adId, String logExtra) {
            this(context, tag, label, adId, logExtra, 0);
        }

        public ClickListener(Context context, String tag, String label, long adId, String logExtra, int position) {
            this.context = context;
            this.tag = tag;
            this.label = label;
            this.adId = adId;
            this.logExtra = logExtra;
            this.position = position;
        }

        void onOpen(String how) {
            Log.i(TAG, "ad event tag=" + tag + " label=" + (label != null ? label : "click") + " id=" + adId
                    + " position=" + position + " open=" + how + " extra=" + logExtra);
        }
    }

    /**
     * Returns true when something was opened. showTitleBar keeps the browser's title bar.
     */
    public static boolean openAdUrl(Context context, String openUrl, String webUrl, String webTitle,
                                    int orientation, boolean showTitleBar, ClickListener listener) {
        if (context == null) {
            return false;
        }
        if (!TextUtils.isEmpty(openUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager pm = context.getPackageManager();
            if (pm != null && intent.resolveActivity(pm) != null) {
                context.startActivity(intent);
                if (listener != null) {
                    listener.onOpen("app");
                }
                return true;
            }
        }
        if (!TextUtils.isEmpty(webUrl)) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.setData(Uri.parse(webUrl));
            if (!TextUtils.isEmpty(webTitle)) {
                intent.putExtra("title", webTitle);
            }
            intent.putExtra("orientation", orientation);
            intent.putExtra("show_toolbar", showTitleBar);
            if (listener != null) {
                intent.putExtra("ad_id", listener.adId);
                intent.putExtra("bundle_download_app_log_extra", listener.logExtra);
            }
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (listener != null) {
                listener.onOpen("web");
            }
            return true;
        }
        return false;
    }
}
