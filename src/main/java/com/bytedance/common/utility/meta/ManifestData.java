package com.bytedance.common.utility.meta;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data.
 */
public class ManifestData {

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The meta-data value as text (numbers too), or null when absent. */
    public static String getString(Context context, String key) {
        Bundle data = metaData(context);
        Object value = data != null ? data.get(key) : null;
        return value != null ? String.valueOf(value) : null;
    }

    /** The meta-data value as an int (a numeric string is parsed), or 0 when absent. */
    public static int getInt(Context context, String key) {
        Bundle data = metaData(context);
        Object value = data != null ? data.get(key) : null;
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException ignored) {
                // falls through to 0
            }
        }
        return 0;
    }
}
