package com.ss.android.article.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the extra parameters of an event or action as a JSON object:
 * {@code new UrlBuilder().put("item_id", id).build()}.
 */
public class UrlBuilder {

    private final JSONObject json = new JSONObject();

    public UrlBuilder put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // a null key is dropped
        }
        return this;
    }

    public UrlBuilder put(String key, int value) {
        return put(key, (long) value);
    }

    public UrlBuilder put(String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // a null key is dropped
        }
        return this;
    }

    public UrlBuilder addParam(String key, String value) {
        return put(key, value);
    }

    public UrlBuilder addParam(String key, int value) {
        return put(key, value);
    }

    /** The collected parameters. */
    public JSONObject build() {
        return json;
    }
}
