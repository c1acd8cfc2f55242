package com.ss.android.common.util.json;

import org.json.JSONObject;

/**
 * Creates the model object for a JSON object (for models without a no-argument constructor);
 * returns null for classes it does not make. Registered with JsonUtils.registerCreator.
 */
public interface JsonCreator {
    Object createObject(Class<?> cls, JSONObject json);
}
