package com.ss.android.article.base.feature.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.app.BaseApplication;

/**
 * How long the download of an ad's app has been running: per ad, the time of the last start
 * and the time accumulated before it, kept in SharedPreferences across restarts.
 */
public class AdDurationTracker {

    private static final String SP_NAME = "ad_download_duration";

    /** The running time of one ad download. */
    public static class AdDurationRecord {
        public final long adId;
        public long startTime;
        public long totalDuration;

        public AdDurationRecord(long adId, long startTime, long totalDuration) {
            this.adId = adId;
            this.startTime = startTime;
            this.totalDuration = totalDuration;
        }
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Starts timing the download of the ad (a new record from now). */
    public static AdDurationRecord start(long adId) {
        AdDurationRecord record = new AdDurationRecord(adId, System.currentTimeMillis(), 0);
        saveRecord(record, false);
        return record;
    }

    /** The record of the ad, or null when its download is not being timed. */
    public static AdDurationRecord getRecord(long adId) {
        String value = prefs().getString(String.valueOf(adId), null);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        try {
            return new AdDurationRecord(adId, Long.parseLong(parts[0]), Long.parseLong(parts[1]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Stores the record, or drops it when the download is finished (done or failed). */
    public static void saveRecord(AdDurationRecord record, boolean finished) {
        if (record == null) {
            return;
        }
        String key = String.valueOf(record.adId);
        if (finished) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, record.startTime + "," + record.totalDuration).apply();
        }
    }
}
