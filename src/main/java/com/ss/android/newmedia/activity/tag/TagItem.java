package com.ss.android.newmedia.activity.tag;

import org.json.JSONObject;

/**
 * One hashtag offered when editing an uploaded video: its tag value (the id sent with the upload)
 * and its text.
 */
public class TagItem {
    public long tag;
    public String text;

    public TagItem() {
    }

    public TagItem(long tag, String text) {
        this.tag = tag;
        this.text = text;
    }

    /** Reads {"id": id, "name": text}; null when malformed. */
    public static TagItem fromJson(JSONObject json) {
        if (json == null || !json.has("name")) {
            return null;
        }
        return new TagItem(json.optLong("id"), json.optString("name"));
    }
}
