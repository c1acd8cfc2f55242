package com.ss.android.ad.model;

import org.json.JSONObject;

/**
 * The tip ad a feed refresh may bring ("tips"): the text to show (a template with %s for the
 * count of new items, or plain text), how long, and the url to report the showing to.
 */
public class AdModel {
    public long id;
    public String tipText;
    public String tipTemplate;
    public int displaySeconds;
    public String trackUrl;
    public String webUrl;
    public String webTitle;
    /** Set by the list query when the fetched page replaced expired items. */
    public boolean expireFlag;
    /** Set by the list when it dropped items it had shown before (reback duplicates). */
    public boolean hasRebackDup;

    /**
     * Null when json is null or carries neither text nor template.
     */
    public static AdModel fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdModel ad = new RefreshAd();
        ad.id = json.optLong("id");
        ad.tipText = json.optString("display_info", json.optString("text", ""));
        ad.tipTemplate = json.optString("display_template", json.optString("template", ""));
        ad.displaySeconds = json.optInt("display_duration", 2);
        ad.trackUrl = json.optString("track_url", "");
        ad.webUrl = json.optString("web_url", "");
        ad.webTitle = json.optString("web_title", "");
        if (ad.tipText.isEmpty() && ad.tipTemplate.isEmpty()) {
            return null;
        }
        return ad;
    }
}
