package com.bytedance.article.common.monitor;

import android.view.Choreographer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Measures the frame rate while a list scrolls: frames are counted from the scroll start to the
 * end, and the rate is reported to the monitor under the list's name.
 */
public class FpsMonitor {

    private static final FpsMonitor INSTANCE = new FpsMonitor();

    private boolean enabled;

    private boolean running;

    private int frames;

    private long startNanos;

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (running) {
                frames++;
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    public static FpsMonitor getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Starts counting when a list starts moving and stops when it is idle again. */
    public void onScrollStateChanged(int scrollState, String type) {
        if (scrollState != 0) {
            start();
        } else {
            stop(type);
        }
    }

    private void start() {
        if (!enabled || running) {
            return;
        }
        running = true;
        frames = 0;
        startNanos = System.nanoTime();
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    /** Stops counting and reports the frames per second under {@code type}. */
    public void stop(String type) {
        if (!running) {
            return;
        }
        running = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        long elapsed = System.nanoTime() - startNanos;
        if (elapsed > 0 && frames > 0) {
            JSONObject data = new JSONObject();
            try {
                data.put("fps", frames * 1_000_000_000.0 / elapsed);
            } catch (JSONException ignored) {
                // the value is finite
            }
            com.bytedance.framwork.core.monitor.MonitorCommon.monitorCommonLog("fps_" + type, data);
        }
    }
}
