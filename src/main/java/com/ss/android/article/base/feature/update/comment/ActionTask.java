/*
 * Sends one delete request for an item on a daemon worker thread and reports an ActionResult to
 * the caller's handler. run fills the result from itemId and actionType and maps the type to the
 * request's action name. It then posts to the update action URL and fills the result's ids and
 * reply pairs from the answer, or marks the result failed. The message is sent only when notify is
 * set and a handler was given.
 */
package com.ss.android.article.base.feature.update.comment;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.app.constant.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Deletes a comment (action 4), a reply (6) or an update (5) on the server, on a background
 * thread, and posts the outcome to the handler as message 10001 with an {@link ActionResult}.
 */
public class ActionTask implements Runnable {

    /** What the server did: the deleted ids, and (group, comment) pairs of removed replies. */
    public static class ActionResult {
        public long itemId;
        public int actionType;
        /** Number of failures: above 0 the delete is retried later through ActionManager. */
        public int count;
        public final List<Long> ids = new ArrayList<>();
        public final List<Pair<Long, Long>> pairs = new ArrayList<>();
    }

    private final Context context;
    private final Handler handler;
    private final long itemId;
    private final int actionType;
    private final boolean notify;

    public ActionTask(Context context, Handler handler, long itemId, int actionType, boolean notify) {
        // The application context is kept so the task does not hold an activity.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.itemId = itemId;
        this.actionType = actionType;
        this.notify = notify;
    }

    public void execute() {
        Thread thread = new Thread(this, "update-action");
        // Marked daemon so this thread does not keep the VM from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        ActionResult result = new ActionResult();
        result.itemId = itemId;
        result.actionType = actionType;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(itemId));
            params.put("action", actionName());
            String body = NetworkUtils2.executePost(-1, ApiUrls.UPDATE_ACTION_URL, params);
            JSONObject json = new JSONObject(body);
            if (!"success".equals(json.optString("message"))) {
                // A non-success message, like any exception below, sets count to 1 and leaves ids
                // and pairs empty.
                result.count = 1;
            } else {
                JSONObject data = json.optJSONObject("data");
                JSONArray ids = data != null ? data.optJSONArray("ids") : null;
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    result.ids.add(ids.optLong(i));
                }
                // When the server lists no ids, the requested item alone is taken as deleted. For
                // example, id 42 with an empty ids array yields [42].
                if (ids == null || ids.length() == 0) {
                    result.ids.add(itemId);
                }
                JSONArray pairs = data != null ? data.optJSONArray("replies") : null;
                // Each object entry gives a (group_id, comment_id) pair, with missing fields read
                // as 0. Entries that are not objects are skipped.
                for (int i = 0; pairs != null && i < pairs.length(); i++) {
                    JSONObject p = pairs.optJSONObject(i);
                    if (p != null) {
                        result.pairs.add(Pair.create(p.optLong("group_id"), p.optLong("comment_id")));
                    }
                }
            }
        } catch (Exception e) {
            Logger.w("ActionTask", "update action failed: " + e);
            result.count = 1;
        }
        if (notify && handler != null) {
            handler.sendMessage(handler.obtainMessage(10001, result));
        }
    }

    private String actionName() {
        switch (actionType) {
            case 4:
                return "delete_comment";
            case 5:
                return "delete_update";
            case 6:
                return "delete_reply";
            default:
                // Other types pass through as "action_" plus the number; for example, 7 gives
                // "action_7".
                return "action_" + actionType;
        }
    }
}
