package com.ss.android.common.util.json;

import org.json.JSONObject;

/**
 * A model that writes itself as JSON.
 */
public interface JsonSerializable {
    JSONObject toJson();
}
