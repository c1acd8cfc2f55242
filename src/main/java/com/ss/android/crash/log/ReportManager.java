/*
 * Sends each crash or ANR report as JSON text. The app's extra parameters go in as a "header"
 * object, the text is appended as a line to the local crash log when one is set, and it is then
 * posted with the app key through CrashUtils.uploadCrashLog. configure, called from
 * CrashLogManager.init, sets the provider, the log file and the key; before that, reports get no
 * header or local copy and are sent with an empty key.
 */
package com.ss.android.crash.log;

import com.bytedance.common.utility.Logger;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends crash and ANR reports: each report gets the extra parameters of the app, is appended to
 * the local crash log when local reports are on, and is handed to CrashUtils.uploadCrashLog.
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    private static final ReportManager INSTANCE = new ReportManager();

    private volatile CrashLogManager.ExtraParamsProvider extraParamsProvider;
    private volatile File localLogFile;
    /**
     * Empty until configure runs; passed as the aid query parameter of the upload.
     */
    private volatile String key = "";

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    void configure(CrashLogManager.ExtraParamsProvider provider, File localLogFile, String key) {
        this.extraParamsProvider = provider;
        this.localLogFile = localLogFile;
        this.key = key;
    }

    public void report(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            // Reads the volatile field once, so a concurrent configure cannot change it between
            // the null check and the call.
            CrashLogManager.ExtraParamsProvider provider = extraParamsProvider;
            Map<String, Object> extra = provider != null ? provider.getExtraParams() : null;
            if (extra != null) {
                JSONObject header = new JSONObject();
                for (Iterator<Map.Entry<String, Object>> it = extra.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, Object> entry = it.next();
                    header.put(entry.getKey(), entry.getValue());
                }
                // Replaces any "header" key the caller already put in the report.
                json.put("header", header);
            }
            String content = json.toString();
            File file = localLogFile;
            if (file != null) {
                // Holds the same lock CrashReporter uses while reading crash files, so appends and
                // reads do not interleave.
                synchronized (CrashReporter.lock) {
                    CrashFileUtils.appendLine(file, content);
                }
            }
            // The upload result is not checked; when local reports are on, the line written above
            // is the lasting copy.
            CrashUtils.uploadCrashLog(content, key);
        } catch (Throwable t) {
            // Any failure, including in the provider, is logged and not thrown to the caller.
            Logger.w(TAG, "cannot report crash: " + t);
        }
    }
}
