/*
 * String setting that reads with getString and merges JSON only when the key is present in the
 * object.
 */
package com.alvabex.storage.prefs.setting;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * String flavor of {@link PrefsSettingBase}.
 */
public class StringSetting extends PrefsSettingBase<String> {


    public StringSetting(String prefKey, String defaultValue, boolean allowJsonMerge, int prefMode) {
        super(prefKey, defaultValue, allowJsonMerge, prefMode);
    }

    public String readString(SharedPreferences prefs) {
        return prefs.getString(key, value);
    }

    protected String parseJsonString(JSONObject json) {
        // When jsonKey is absent, the cached value is returned unchanged, so mergeJson sees no
        // change. optString turns non-string JSON values into text; for example, 5 becomes "5".
        return json.has(jsonKey) ? json.optString(jsonKey, value) : value;
    }

    @Override
    public void writePref(SharedPreferences.Editor prefWriter) {
        prefWriter.putString(key, value);
    }

    @Override
    protected String parseJson(JSONObject json) {
        return parseJsonString(json);
    }

    @Override
    public String readPref(SharedPreferences prefs) {
        return readString(prefs);
    }
}
