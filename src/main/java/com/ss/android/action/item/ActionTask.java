package com.ss.android.action.item;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The impressions of one list (type 1 feed, 2 comments) in one category: every shown item with
 * how long it was seen, until they are handed to the ActionManager.
 */
public class ActionTask {
    final int listType;
    String category;
    final String extra;
    private JSONArray impressions = new JSONArray();

    ActionTask(int listType, String category, String extra) {
        this.listType = listType;
        this.category = category;
        this.extra = extra;
    }

    synchronized void record(ActionState state, long durationMs) {
        try {
            JSONObject item = new JSONObject();
            item.put("type", state.type);
            item.put("id", state.key);
            item.put("value", state.value);
            if (state.logPb != null) {
                item.put("log_pb", state.logPb);
            }
            if (state.params != null && state.params.length() > 0) {
                item.put("extra", state.params);
            }
            item.put("duration", durationMs);
            item.put("time", System.currentTimeMillis() / 1000);
            impressions.put(item);
        } catch (Exception ignored) {
        }
    }

    /**
     * The impressions gathered so far, emptying the task.
     */
    synchronized JSONArray takeImpressions() {
        JSONArray taken = impressions;
        impressions = new JSONArray();
        return taken;
    }

    public String getCategory() {
        return category;
    }
}
