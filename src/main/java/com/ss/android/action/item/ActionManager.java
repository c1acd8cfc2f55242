package com.ss.android.action.item;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Makes the impression tasks of lists and collects what they gathered: each flushed batch is
 * logged as an "impression" event (the analytics upload of this app is a local log).
 */
public class ActionManager {
    private static final String TAG = "ImpressionLog";
    private static final ActionManager INSTANCE = new ActionManager();

    private ActionManager() {
    }

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    /**
     * A task for a list: listType 1 feed, 2 comments; category names the list; extra is the
     * query string of its request.
     */
    public ActionTask createTask(int listType, String category, String extra) {
        return new ActionTask(listType, category, extra);
    }

    /**
     * Moves a task to another category (a detail page showing a new item).
     */
    public void bindTask(ActionTask task, String category) {
        if (task != null) {
            flush(task);
            task.category = category;
        }
    }

    /**
     * Hands the task's gathered impressions to the log.
     */
    public void flush(ActionTask task) {
        if (task == null) {
            return;
        }
        JSONArray impressions = task.takeImpressions();
        if (impressions.length() == 0) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("list_type", task.listType);
            event.put("category", task.category);
            event.put("extra", task.extra);
            event.put("impressions", impressions);
            Log.i(TAG, event.toString());
        } catch (Exception e) {
            Log.w(TAG, "impressions not logged", e);
        }
    }
}
