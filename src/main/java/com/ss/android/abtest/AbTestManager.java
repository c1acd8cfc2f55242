package com.ss.android.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.app.BaseApplication;

/**
 * Holds the A/B test version and feature strings the server assigns to this install, kept in
 * SharedPreferences so they survive restarts. AppLog reports them with every request.
 */
public class AbTestManager {
    private static final String SP_NAME = "ab_test";
    private static final String KEY_VERSION = "ab_version";
    private static final String KEY_FEATURE = "ab_feature";

    private static AbTestManager sInstance;

    private String abVersion;
    private String abFeature;

    private AbTestManager() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            abVersion = sp.getString(KEY_VERSION, "");
            abFeature = sp.getString(KEY_FEATURE, "");
        } else {
            abVersion = "";
            abFeature = "";
        }
    }

    public static synchronized AbTestManager getInstance() {
        if (sInstance == null) {
            sInstance = new AbTestManager();
        }
        return sInstance;
    }

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getInstance();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public synchronized String getAbVersion() {
        return abVersion;
    }

    public synchronized String getAbFeature() {
        return abFeature;
    }

    /** Stores the values from a settings response; null keeps the current value. */
    public synchronized void update(String version, String feature) {
        if (version != null) {
            abVersion = version;
        }
        if (feature != null) {
            abFeature = feature;
        }
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(KEY_VERSION, abVersion).putString(KEY_FEATURE, abFeature).apply();
        }
    }
}
