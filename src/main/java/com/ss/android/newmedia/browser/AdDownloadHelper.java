package com.ss.android.newmedia.browser;

import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad event helpers: the common ad parameters added to every ad event (network type and client
 * time), and the download-state reports of an ad's app download.
 */
public class AdDownloadHelper {
    final Context context;
    final long adId;
    final String logExtra;

    public AdDownloadHelper(Context context, long adId, String logExtra) {
        this.context = context;
        this.adId = adId;
        this.logExtra = logExtra;
    }

    /** Adds "nt" (network type: wifi, mobile or none) and "client_at" (ms) to the event data. */
    public static void appendAdExtra(JSONObject extra) {
        if (extra == null) {
            return;
        }
        try {
            extra.put("nt", networkType(BaseApplication.getInstance()));
            extra.put("client_at", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
    }

    @SuppressWarnings("deprecation")
    static String networkType(Context context) {
        if (context == null) {
            return "none";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "none";
        }
    }

    /** Reports the state of the ad's download (a DownloadManager status) under the event label. */
    public void reportStatus(String label, int status) {
        if (label == null) {
            return;
        }
        String tag;
        switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                tag = "download_finish";
                break;
            case DownloadManager.STATUS_FAILED:
                tag = "download_failed";
                break;
            case DownloadManager.STATUS_PAUSED:
                tag = "download_pause";
                break;
            default:
                tag = "download_status";
                break;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("log_extra", logExtra == null ? "" : logExtra);
            extra.put("status", status);
        } catch (JSONException ignored) {
        }
        appendAdExtra(extra);
        EventLogger.onEvent(context, label, tag, adId, 0, extra);
    }
}
