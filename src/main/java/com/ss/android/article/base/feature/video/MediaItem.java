package com.ss.android.article.base.feature.video;

import org.json.JSONObject;

/**
 * One playable rendition of a video: its main and backup URLs, clarity name and byte size.
 */
public class MediaItem {

    /** Clarity index: 0 is the best rendition, 2 the smallest one. */
    public int clarityIndex = 2;
    public String url;
    public String backupUrl;
    public String backupUrl2;
    public String backupUrl3;
    /** Appended to the video id to give each rendition its own cache key. */
    public String keySuffix;
    /** Display name of the clarity, e.g. "流畅". */
    public String name;
    /** Definition as sent by the server, e.g. "360p". */
    public String definition;
    public long size;
    public int width;
    public int height;

    public int getClarityIndex() {
        return clarityIndex;
    }

    /**
     * Reads one entry of a {@code video_list} object.
     */
    public static MediaItem fromJson(JSONObject json, int clarityIndex) {
        MediaItem item = new MediaItem();
        item.clarityIndex = clarityIndex;
        item.url = json.optString("main_url", null);
        item.backupUrl = json.optString("backup_url_1", null);
        item.backupUrl2 = json.optString("backup_url_2", null);
        item.backupUrl3 = json.optString("backup_url_3", null);
        item.definition = json.optString("definition", "");
        item.name = json.optString("name", item.definition);
        item.keySuffix = "_" + item.definition;
        item.size = json.optLong("size", 0L);
        item.width = json.optInt("vwidth", 0);
        item.height = json.optInt("vheight", 0);
        return item;
    }
}
