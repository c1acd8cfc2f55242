package com.ss.android.article.base.feature.detail2.ad;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.ad.model.BaseAd;
import com.ss.android.common.event.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the download events of one detail-page ad: the download state it reached (finished,
 * failed, opened...) and the clicks on its download button, each with the ad id and log extra.
 * Download states are those of the download manager: 1/2 running, 4 paused, 8 done, 16 failed,
 * 32 installed (opened).
 */
public class AdDownloadTracker {

    private static final String CLICK_TAG = "detail_download_ad";

    private final Context context;
    private final long adId;
    private final String logExtra;
    private int lastStatus = -1;

    public AdDownloadTracker(Context context, BaseAd ad) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.adId = ad != null ? ad.mId : 0;
        this.logExtra = ad != null ? ad.mLogExtra : null;
    }

    /**
     * Logs the state a download reached; the same state twice in a row is logged once.
     */
    public void trackStatus(String tag, int status) {
        if (status == lastStatus) {
            return;
        }
        lastStatus = status;
        String label = statusLabel(status);
        if (label != null) {
            EventLogger.onEvent(context, tag, label, adId, 0, buildExtra());
        }
    }

    /**
     * Logs a click on the download button, named after what the click does in that state.
     */
    public void trackClickStatus(int status) {
        String label;
        switch (status) {
            case 1:
            case 2:
                label = "click_pause";
                break;
            case 4:
                label = "click_continue";
                break;
            case 8:
                label = "click_install";
                break;
            case 32:
                label = "click_open";
                break;
            default:
                label = "click_start";
                break;
        }
        EventLogger.onEvent(context, CLICK_TAG, label, adId, 0, buildExtra());
    }

    private static String statusLabel(int status) {
        switch (status) {
            case 2:
                return "download_start";
            case 4:
                return "download_pause";
            case 8:
                return "download_finish";
            case 16:
                return "download_failed";
            case 32:
                return "download_installed";
            default:
                return null;
        }
    }

    private JSONObject buildExtra() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("log_extra", TextUtils.isEmpty(logExtra) ? "" : logExtra);
        } catch (JSONException ignored) {
        }
        return extra;
    }
}
