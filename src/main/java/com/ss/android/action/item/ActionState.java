package com.ss.android.action.item;

import android.os.SystemClock;

import org.json.JSONObject;

/**
 * The impression of one shown item: what it is (type, key, value, log extras) and, while it is
 * on screen, since when. When it leaves the screen (or the list pauses) the time it was seen is
 * added to the list's ActionTask.
 */
public class ActionState {
    int type;
    String key;
    String value;
    String logPb;
    JSONObject params;
    ActionTask task;
    private long shownAt;

    /**
     * Describes the shown item: type (1 article, 2 ad, 20 comment...), its key and value, the
     * log extra, then name/value pairs and, when their count is odd, a last log extra.
     */
    public void onImpression(int type, String key, String value, String logPb, Object... extras) {
        this.type = type;
        this.key = key;
        this.value = value;
        this.logPb = logPb;
        JSONObject json = new JSONObject();
        try {
            int i = 0;
            for (; i + 1 < extras.length; i += 2) {
                json.put(String.valueOf(extras[i]), extras[i + 1]);
            }
            if (i < extras.length && extras[i] != null) {
                json.put("log_extra", extras[i]);
            }
        } catch (Exception ignored) {
        }
        this.params = json;
    }

    /**
     * Describes the shown item by type and id only.
     */
    public void setValue(int type, String value) {
        onImpression(type, value, value, null);
    }

    public boolean hasItem() {
        return key != null;
    }

    public boolean isShowing() {
        return shownAt > 0;
    }

    void start(ActionTask actionTask) {
        this.task = actionTask;
        if (hasItem() && shownAt == 0) {
            shownAt = SystemClock.elapsedRealtime();
        }
    }

    void stop() {
        if (shownAt > 0) {
            long duration = SystemClock.elapsedRealtime() - shownAt;
            shownAt = 0;
            if (task != null && hasItem()) {
                task.record(this, duration);
            }
        }
    }
}
