/*
 * Integer setting that reads with getInt and merges JSON with optInt. Both fall back to the
 * current cached value when the key is missing, so a missing key leaves the value unchanged.
 */
package com.alvabex.storage.prefs.setting;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Integer flavor of {@link PrefsSettingBase}, with convenience accessors for the
 * 0/1 "boolean spelled as int" encoding.
 */
public class IntSetting extends PrefsSettingBase<Integer> {


    public IntSetting(String prefKey, int defaultValue, boolean allowJsonMerge, int prefMode) {
        super(prefKey, defaultValue, allowJsonMerge, prefMode);
    }

    public Integer readInt(SharedPreferences prefs) {
        return prefs.getInt(key, value);
    }

    public Integer parseJsonInt(JSONObject json) {
        return json.optInt(jsonKey, value);
    }

    @Override
    public void writePref(SharedPreferences.Editor prefWriter) {
        prefWriter.putInt(key, value);

    }

    /**
     * Only exactly 1 counts as true; 0, 2 and -1 all read as false.
     */
    public boolean asBoolean() {
        return value == 1;
    }

    /**
     * Returns false without notifying anyone when the value already matches, for example
     * setBoolean(true) while the value is 1.
     */
    public boolean setBoolean(boolean value) {
        return set(value ? 1 : 0);
    }

    @Override
    public Integer parseJson(JSONObject json) {
        return parseJsonInt(json);
    }

    @Override
    public Integer readPref(SharedPreferences prefs) {
        return readInt(prefs);
    }
}
