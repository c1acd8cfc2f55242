/*
 * Long setting that reads with getLong and merges JSON with optLong. Both fall back to the cached
 * value when the key is missing, and optLong also falls back when the JSON value cannot be turned
 * into a number.
 */
package com.alvabex.storage.prefs.setting;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Long flavor of {@link PrefsSettingBase}.
 */
public class LongSetting extends PrefsSettingBase<Long> {

    public LongSetting(String prefKey, long defaultValue, boolean allowJsonMerge, int prefMode) {
        super(prefKey, defaultValue, allowJsonMerge, prefMode);
    }

    public Long readLong(SharedPreferences prefs) {
        return prefs.getLong(key, value);
    }

    protected Long parseJsonLong(JSONObject json) {
        return json.optLong(jsonKey, value);
    }

    @Override
    public void writePref(SharedPreferences.Editor prefWriter) {
        // Writes the cached field rather than a parameter, so the value must be updated before
        // this runs.
        prefWriter.putLong(key, value);

    }

    @Override
    protected Long parseJson(JSONObject json) {
        return parseJsonLong(json);
    }

    @Override
    public Long readPref(SharedPreferences prefs) {
        return readLong(prefs);
    }
}
