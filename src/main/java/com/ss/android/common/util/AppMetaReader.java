/*
 * Loads the app's manifest meta-data bundle once into a process-wide singleton and serves its
 * values as strings. getInstance builds the reader on the first call, preferring the application
 * context, and later calls ignore the context they pass. If the lookup fails or the manifest has
 * no meta-data, the bundle is empty, so getString returns the default for every key.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data (channel, build flags).
 */
public class AppMetaReader {

    private static AppMetaReader instance;

    private final Bundle metaData;

    private AppMetaReader(Context context) {
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            data = null;
        }
        this.metaData = data != null ? data : new Bundle();
    }

    public static synchronized AppMetaReader getInstance(Context context) {
        if (instance == null) {
            instance = new AppMetaReader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * The meta-data value as a string (numbers and booleans are converted), or defaultValue.
     */
    public String getString(String key, String defaultValue) {
        Object value = metaData.get(key);
        // String.valueOf turns a stored Integer 3 into "3", and a key that is not in the bundle
        // yields null here, which selects the default.
        return value != null ? String.valueOf(value) : defaultValue;
    }
}
