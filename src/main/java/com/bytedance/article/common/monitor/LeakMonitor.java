package com.bytedance.article.common.monitor;

import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.Pair;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds objects that outlive their screen: {@link #watch} is called when a Fragment or Activity
 * is destroyed; if the object is still reachable after a garbage collection some seconds later,
 * it is recorded as a leak and the callback hears about it. Active only after {@link #init}.
 */
public class LeakMonitor {

    /** Hears each leak found; returns true when it handled it. */
    public interface LeakCallback {
        boolean onLeak(Object object);
    }

    private static final long CHECK_DELAY_MS = 5000;

    private static volatile Context sContext;

    private static volatile LeakCallback sCallback;

    private static final ReferenceQueue<Object> QUEUE = new ReferenceQueue<>();

    private static final List<String> LEAKS = Collections.synchronizedList(new ArrayList<String>());

    private static Handler sHandler;

    public static synchronized void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void setCallback(LeakCallback callback) {
        sCallback = callback;
    }

    /** Checks later whether {@code object} has been collected. */
    public static void watch(Object object) {
        final Handler handler = sHandler;
        if (object == null || handler == null) {
            return;
        }
        final WeakReference<Object> reference = new WeakReference<>(object, QUEUE);
        final String name = object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
        handler.postDelayed(() -> {
            Runtime.getRuntime().gc();
            System.runFinalization();
            while (QUEUE.poll() != null) {
                // drop references whose objects were collected
            }
            Object leaked = reference.get();
            if (leaked != null) {
                LEAKS.add(name);
                LeakCallback callback = sCallback;
                if (callback != null) {
                    callback.onLeak(leaked);
                }
            }
        }, CHECK_DELAY_MS);
    }

    /** Descriptions of the leaked objects found so far. */
    public static List<String> getLeaks() {
        synchronized (LEAKS) {
            return new ArrayList<>(LEAKS);
        }
    }

    /** All leaks, one per line. */
    public static StringBuilder getLeakReport() {
        StringBuilder report = new StringBuilder();
        for (String leak : getLeaks()) {
            report.append(leak).append('\n');
        }
        if (report.length() == 0) {
            report.append("no leaks");
        }
        return report;
    }

    /** Writes a heap dump into the app's cache folder; (success, file path). */
    public static Pair<Boolean, String> dumpHprof() {
        Context context = sContext;
        if (context == null) {
            return new Pair<>(false, null);
        }
        File file = new File(context.getCacheDir(), "dump-" + System.currentTimeMillis() + ".hprof");
        try {
            Debug.dumpHprofData(file.getAbsolutePath());
            return new Pair<>(file.exists(), file.getAbsolutePath());
        } catch (Throwable t) {
            return new Pair<>(false, file.getAbsolutePath());
        }
    }
}
