/*
 * Reads an update's topic from JSON: its id, name, icon link and icon size.
 */
package com.ss.android.article.base.feature.update.model;

import org.json.JSONObject;

/**
 * The topic an update belongs to ("#name#"), with the size of its icon.
 */
public class TopicInfo {

    public long id;
    public String name;
    public String iconUrl;
    public int mWidth;
    public int mHeight;

    /**
     * A null object gives null; a missing key leaves 0 or an empty string, so width and height may
     * both be 0.
     */
    public static TopicInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        TopicInfo info = new TopicInfo();
        info.id = json.optLong("id", 0L);
        info.name = json.optString("name", "");
        info.iconUrl = json.optString("icon_url", "");
        info.mWidth = json.optInt("width", 0);
        info.mHeight = json.optInt("height", 0);
        return info;
    }
}
