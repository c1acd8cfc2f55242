package com.ss.android.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Names the SharedPreferences file in which the download helper keeps its url -> download id
 * records.
 */
public class DownloadConfigStore {
    private static String spName = "download_config";

    private DownloadConfigStore() {
    }

    public static void setSpName(String name) {
        if (name != null && name.length() > 0) {
            spName = name;
        }
    }

    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
