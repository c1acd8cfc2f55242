package com.ss.android.crash.log;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * Entry point of crash reporting: init installs the uncaught-exception handler (on a background
 * thread, which then re-sends native crash files), follows activity history for the reports and
 * keeps the extra parameters (the app's header info) added to every report.
 */
public class CrashLogManager {
    /** Gives the app parameters attached to every report. */
    public interface ExtraParamsProvider {
        Map<String, Object> getExtraParams();
    }

    private static volatile CrashLogManager sInstance;

    private final Context context;
    private final ActivityState activityState = new ActivityState();
    private boolean initialized;
    private CrashReporter reporter;

    private CrashLogManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CrashLogManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CrashLogManager.class) {
                if (sInstance == null) {
                    sInstance = new CrashLogManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs once. allowOtherNetwork and syncLogContent are accepted for the callers' sake (there is
     * no upload service to tune); reportToLocal also appends every report to
     * files/crash/crash_log.txt.
     */
    public synchronized void init(ExtraParamsProvider provider, boolean allowOtherNetwork,
                                  boolean syncLogContent, boolean reportToLocal) {
        if (initialized) {
            return;
        }
        initialized = true;
        File crashDir = new File(context.getFilesDir(), "crash");
        if (!crashDir.exists()) {
            crashDir.mkdirs();
        }
        String key = context.getPackageName();
        Map<String, Object> extra = provider != null ? provider.getExtraParams() : null;
        if (extra != null && extra.get("aid") != null) {
            key = String.valueOf(extra.get("aid"));
        }
        ReportManager.getInstance().configure(provider, reportToLocal ? new File(crashDir, "crash_log.txt") : null, key);
        reporter = new CrashReporter(context, new CrashReporter.Config(key), crashDir);
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new ActivityTracker(activityState));
        }
        Thread thread = new Thread(new CrashInitTask(reporter), "CrashInit");
        thread.setDaemon(true);
        thread.start();
    }
}
