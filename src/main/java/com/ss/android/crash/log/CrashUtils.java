package com.ss.android.crash.log;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.bytedance.common.utility.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers of the crash reporter: building the report of an uncaught exception and sending a
 * report. This build has no crash-collection service, so sending only logs the report.
 */
public class CrashUtils {
    private static final String TAG = "CrashUtils";

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /** Report of an uncaught exception: stack, thread, time, device and memory. */
    public static JSONObject getCrashInfo(Context context, Thread thread, Throwable ex) throws JSONException {
        JSONObject json = new JSONObject();
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        ex.printStackTrace(printer);
        printer.flush();
        json.put("data", writer.toString());
        json.put("thread", thread != null ? thread.getName() : "");
        json.put("crash_time", System.currentTimeMillis());
        json.put("package", context != null ? context.getPackageName() : "");
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("device_model", Build.MODEL);
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        json.put("total_pss", memoryInfo.getTotalPss());
        json.put("private_clean", MemoryStats.getPrivateCleanMemory(memoryInfo));
        json.put("shared_clean", MemoryStats.getSharedCleanMemory(memoryInfo));
        json.put("swappable", MemoryStats.getSwappableMemory(memoryInfo));
        return json;
    }

    /**
     * Sends a crash report under the given app key. Crash collection is a stand-in here: the
     * report is logged and false is returned, so callers keep their local copy.
     */
    public static boolean uploadCrashLog(String content, String key) {
        Logger.w(TAG, "crash report (" + key + "): " + content);
        return false;
    }
}
