package com.ss.android.newmedia.helper;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import org.json.JSONArray;

import java.util.List;

/**
 * Lists the packages of the recent tasks the platform lets this app see (since Android 5 only its
 * own), as a JSON array string for the feed request; null when there are none.
 */
public class RecentAppsHelper {

    public static String getRecentApps(Context context) {
        if (context == null || Build.VERSION.SDK_INT < 21) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> tasks = am != null ? am.getAppTasks() : null;
            if (tasks == null || tasks.isEmpty()) {
                return null;
            }
            JSONArray packages = new JSONArray();
            for (ActivityManager.AppTask task : tasks) {
                ComponentName base = task.getTaskInfo().baseActivity;
                String pkg = base != null ? base.getPackageName() : null;
                if (pkg != null && !contains(packages, pkg)) {
                    packages.put(pkg);
                }
            }
            return packages.length() > 0 ? packages.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
