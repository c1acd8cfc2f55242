package com.ss.android.newmedia;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells screens the size of the app's caches after it was measured or the caches were cleared.
 * Listeners are held weakly and told on the main thread.
 */
public class CacheSizeNotifier {

    /** Receives the cache size in bytes. */
    public interface CacheSizeListener {
        void onCacheSizeCalculated(long size);
    }

    private static final Map<CacheSizeListener, Boolean> listeners = new WeakHashMap<>();
    private static Handler mainHandler;

    public static void addListener(CacheSizeListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener, Boolean.TRUE);
            }
        }
    }

    public static void removeListener(CacheSizeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Tells every listener (and the extra ones given) the size, on the main thread. */
    public static void notifySize(final long size, final List<? extends CacheSizeListener> extra) {
        final List<CacheSizeListener> targets;
        synchronized (listeners) {
            targets = new ArrayList<>(listeners.keySet());
        }
        if (extra != null) {
            for (CacheSizeListener listener : extra) {
                if (listener != null && !targets.contains(listener)) {
                    targets.add(listener);
                }
            }
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (CacheSizeListener listener : targets) {
                    listener.onCacheSizeCalculated(size);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            synchronized (CacheSizeNotifier.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(task);
        }
    }
}
