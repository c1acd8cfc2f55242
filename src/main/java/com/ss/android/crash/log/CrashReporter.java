package com.ss.android.crash.log;

import android.content.Context;

import com.bytedance.common.utility.Logger;

import org.json.JSONObject;

import java.io.File;

/**
 * Installs the uncaught-exception handler and re-sends native crash files ("ss_native_crash-*"
 * in the crash directory) left by earlier runs. Work on crash files holds the shared lock.
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";
    static final String NATIVE_CRASH_PREFIX = "ss_native_crash-";

    public static final Object lock = new Object();

    /** Settings of the reporter; the key names the app to the crash service. */
    public static class Config {
        private final String key;

        public Config(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    final Context context;
    final Config config;
    final File crashDir;
    private CrashHandler crashHandler;

    CrashReporter(Context context, Config config, File crashDir) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.crashDir = crashDir;
    }

    synchronized void initCrashHandler() {
        if (crashHandler == null) {
            crashHandler = new CrashHandler(context);
        }
    }

    /** Sends each native crash file; a file is deleted once it was sent. */
    void flushPending() {
        File[] files;
        synchronized (lock) {
            files = crashDir != null ? crashDir.listFiles() : null;
        }
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isFile() || !file.getName().startsWith(NATIVE_CRASH_PREFIX)) {
                continue;
            }
            try {
                String content;
                synchronized (lock) {
                    content = CrashFileUtils.readFile(file.getAbsolutePath());
                }
                if (content == null || content.length() == 0) {
                    continue;
                }
                JSONObject json = new JSONObject();
                json.put("native_crash", content);
                json.put("file", file.getName());
                new NativeCrashUploadTask(this, json, file.getAbsolutePath()).run();
            } catch (Exception e) {
                Logger.w(TAG, "cannot send " + file + ": " + e);
            }
        }
    }
}
