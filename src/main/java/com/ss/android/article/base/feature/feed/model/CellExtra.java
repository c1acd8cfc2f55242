package com.ss.android.article.base.feature.feed.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The extra of a panel cell (cell_type 25): an HTML template shown in a WebView, the data it is
 * filled with, its height, and the state of the panel in the list.
 */
public class CellExtra {

    public long id;
    public long groupId;
    public String templateId;
    public String templateHtml;
    public String baseUrl;
    /** Height of the panel in dp. */
    public int cellHeight;
    public long lastTimestamp;
    public boolean dataFlag;
    public JSONObject data;
    /** Number shown on the panel's badge. */
    public long count;
    public String callbackName;
    public boolean reportAlways;
    public boolean dismissed;
    public boolean loaded;
    public boolean needRefresh;
    public boolean useCache;
    private boolean reported;

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optLong("id", json.optLong("cell_id", 0L));
        groupId = json.optLong("group_id", id);
        templateId = json.optString("template_id", "");
        templateHtml = json.optString("template_html", "");
        baseUrl = json.optString("base_url", "");
        cellHeight = json.optInt("cell_height", 0);
        lastTimestamp = json.optLong("last_timestamp", 0L);
        dataFlag = json.optInt("data_flag", 0) > 0;
        data = json.optJSONObject("data");
        count = json.optLong("count", 0L);
        callbackName = json.optString("callback_name", "");
        reportAlways = json.optInt("report_always", 0) > 0;
    }

    /** A panel needs an id and something to show. */
    public boolean isValid() {
        return id > 0 && (!TextUtils.isEmpty(templateHtml) || !TextUtils.isEmpty(baseUrl));
    }

    /** The show of a panel is reported once; the caller checks reportAlways for every show. */
    public boolean shouldReport() {
        if (reported) {
            return false;
        }
        reported = true;
        return true;
    }
}
