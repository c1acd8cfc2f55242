/*
 * Collects per-page counters from the WebView callbacks and merges them, with the track key, into
 * the JSON extra of the stay, page-exit and leave reports; the ad-leave report carries only the
 * log extra. The page callbacks only update fields, and each report reads all of them through
 * withStats, so a report carries whatever was counted up to that moment. Nothing in the class
 * resets the counters.
 */
package com.ss.android.newmedia.web;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ss.android.common.event.EventLogger;
import com.ss.android.model.ItemId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page statistics of one in-app browser page: load times, errors, special URLs and history
 * changes are counted; stay time, page exit and leave events are sent through EventLogger under
 * the page's track key (the "wt_key" query parameter or the one given by the opener).
 */
public class BrowserStats {
    static final String TRACK_KEY_PARAM = "wt_key";

    private String trackKey;
    private String initialUrl;
    /**
     * Zero until onPageStarted runs, which keeps onPageFinished from measuring against no start.
     */
    private long pageStartTime;
    /**
     * -1 means no page has finished loading yet; it is set at the first finish after a start, and
     * later loads never change it.
     */
    private long firstLoadDuration = -1;
    private int pageCount;
    private int errorCount;
    private int lastErrorCode;
    private int specialUrlCount;
    private int historyUpdates;

    /** The track key carried by the URL, or null. */
    public static String getTrackKey(String url) {
        // An empty or null URL gives null without parsing, and a parse failure is also turned into
        // null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(TRACK_KEY_PARAM);
        } catch (Exception e) {
            return null;
        }
    }

    public void setTrackKey(String trackKey) {
        this.trackKey = trackKey;
    }

    public String getTrackKey() {
        return trackKey;
    }

    public void onPageStarted(WebView view, String url, boolean countPage, String initialUrl) {
        // Every start overwrites the initial URL and the start time, but only the first finish
        // uses the time.
        this.initialUrl = initialUrl;
        pageStartTime = SystemClock.elapsedRealtime();
        // Only starts the caller flags count toward page_count.
        if (countPage) {
            pageCount++;
        }
    }

    public void onPageFinished(WebView view, String url) {
        // Example: a start at elapsed time 1000 ms and a finish at 1450 ms give a load_time of
        // 450; a page finishing later leaves it at 450.
        if (pageStartTime > 0 && firstLoadDuration < 0) {
            firstLoadDuration = SystemClock.elapsedRealtime() - pageStartTime;
        }
    }

    public void onReceivedError(WebView view, int errorCode, String failingUrl) {
        errorCount++;
        // Only the latest code is kept; earlier errors survive only in the count.
        lastErrorCode = errorCode;
    }

    public void onSpecialUrl(WebView view, String url) {
        specialUrlCount++;
    }

    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Reloads don't count, so history_count grows only with new history entries.
        if (!isReload) {
            historyUpdates++;
        }
    }

    public void reportStayTime(Context context, long stayMs, long adId, String label, JSONObject extra) {
        // An empty label falls back to "browser"; stayMs is passed as the event value and adId as
        // the extra value.
        EventLogger.onEvent(context, "stay_page", TextUtils.isEmpty(label) ? "browser" : label, stayMs, adId, withStats(extra));
    }

    public void reportPageExit(WebView view, ItemId itemId, long adId, String label, JSONObject extra) {
        // A null view still sends the event, with a null context and no exit_url.
        Context context = view != null ? view.getContext() : null;
        JSONObject json = withStats(extra);
        try {
            // Putting a null URL removes the key, so exit_url is then absent.
            json.put("exit_url", view != null ? view.getUrl() : null);
        } catch (JSONException ignored) {
        }
        EventLogger.onEvent(context, "page_exit", TextUtils.isEmpty(label) ? "browser" : label, adId, 0, json);
    }

    public void reportAdLeave(Context context, long adId, String logExtra) {
        // Nothing is logged for an ad id of zero or below.
        if (adId <= 0) {
            return;
        }
        EventLogger.onEvent(context, "embeded_ad", "landing_page_leave", adId, 0, logExtraJson(logExtra));
    }

    public void reportLeave(Context context, long adId, String logExtra) {
        // The page count goes in the extra value slot, and the log extra is merged with the page
        // statistics.
        EventLogger.onEvent(context, "browser", "leave", adId, pageCount, withStats(logExtraJson(logExtra)));
    }

    private static JSONObject logExtraJson(String logExtra) {
        JSONObject json = new JSONObject();
        try {
            // A null log extra is sent as an empty string, so the key is always present.
            json.put("log_extra", logExtra == null ? "" : logExtra);
        } catch (JSONException ignored) {
        }
        return json;
    }

    private JSONObject withStats(JSONObject extra) {
        JSONObject json;
        try {
            // The caller's extra is copied through its string form, so adding the statistics never
            // changes the caller's object.
            json = extra != null ? new JSONObject(extra.toString()) : new JSONObject();
            // track_key appears only when a key was set; a null init_url is left out, because
            // putting null removes the key.
            if (trackKey != null) {
                json.put("track_key", trackKey);
            }
            json.put("init_url", initialUrl);
            json.put("load_time", firstLoadDuration);
            json.put("page_count", pageCount);
            json.put("error_count", errorCount);
            json.put("last_error", lastErrorCode);
            json.put("special_url_count", specialUrlCount);
            json.put("history_count", historyUpdates);
        } catch (JSONException e) {
            // If any put fails, the report goes out with an empty object, losing the caller's
            // extra too.
            json = new JSONObject();
        }
        return json;
    }
}
