package com.ss.android.crash.log;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.config.NetConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Helpers of the crash reporter: building the report of an uncaught exception and sending a
 * report to the crash route of the API host.
 */
public class CrashUtils {
    private static final String TAG = "CrashUtils";
    static final String CRASH_UPLOAD_PATH = "/crash/upload/";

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
     * Posts a crash report (JSON text) under the given app key to the crash route of the API host.
     * True only when the server answers "success"; on false callers keep their local copy.
     */
    public static boolean uploadCrashLog(String content, String key) {
        if (content == null || content.length() == 0) {
            return false;
        }
        try {
            String url = NetConfig.getApiHost() + CRASH_UPLOAD_PATH + "?aid=" + URLEncoder.encode(key != null ? key : "", "UTF-8");
            String answer = NetworkUtils2.executePost(-1, url, content.getBytes(StandardCharsets.UTF_8),
                    NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
            return answer != null && "success".equals(new JSONObject(answer).optString("message"));
        } catch (Throwable t) {
            Logger.w(TAG, "cannot upload crash report (" + key + "): " + t);
            return false;
        }
    }
}
