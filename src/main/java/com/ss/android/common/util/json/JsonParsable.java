package com.ss.android.common.util.json;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * A model that takes part in its own parsing by JsonUtils.
 */
public interface JsonParsable {

    /**
     * Parses one annotated field by hand; returns true when it did, so the generic parser skips it.
     */
    boolean parseSpecialField(String key, Field field, JSONObject json);

    /**
     * Called after all annotated fields are set.
     */
    void onFinishParse(JSONObject json);
}
