package com.ss.android.article.base.utils.monitor;

import android.app.Activity;
import android.view.Choreographer;

import com.bytedance.common.utility.Logger;

/**
 * The developer switch of the performance monitor. While it is on, start() counts the frames the
 * app draws and logs the frame rate once a second.
 */
public class FeatureFlags {

    private static final String TAG = "PerfMonitor";

    private static volatile boolean enabled;
    private static boolean running;

    public static boolean isPerfMonitorEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** Starts the frame-rate log (on the main thread); it stops itself when the switch is off. */
    public static void start(Activity activity) {
        if (running || !enabled) {
            return;
        }
        running = true;
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            private long windowStart;
            private int frames;

            @Override
            public void doFrame(long frameTimeNanos) {
                if (!enabled) {
                    running = false;
                    return;
                }
                if (windowStart == 0) {
                    windowStart = frameTimeNanos;
                }
                frames++;
                if (frameTimeNanos - windowStart >= 1000000000L) {
                    Logger.d(TAG, "fps: " + frames);
                    frames = 0;
                    windowStart = frameTimeNanos;
                }
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }
}
