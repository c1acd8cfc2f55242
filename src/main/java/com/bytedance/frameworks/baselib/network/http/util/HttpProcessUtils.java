package com.bytedance.frameworks.baselib.network.http.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Tells which of the app's processes the code runs in.
 */
public class HttpProcessUtils {

    private static String sProcessName;

    /** The current process name, read once from the ActivityManager (package name if unknown). */
    public static synchronized String getProcessName(Context context) {
        if (sProcessName != null) {
            return sProcessName;
        }
        String name = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    name = info.processName;
                    break;
                }
            }
        }
        sProcessName = name != null ? name : context.getPackageName();
        return sProcessName;
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    public static boolean isPushProcess(Context context) {
        String name = getProcessName(context);
        return name != null && name.endsWith(":push");
    }
}
