package com.ss.android.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bytedance.article.common.network.NetworkUtils2;
import com.ss.android.account.AccountManager;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.model.ItemAction;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Item actions that are not tied to one screen (dislike, delete) and the comment settings: the
 * actions are posted to the server one after another in the background; the comment box hint is
 * kept in the SharedPreferences "action_settings".
 */
public class ActionManager {
    private static final String TAG = "ActionManager";
    private static ActionManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ActionManager(Context context) {
        this.context = context;
    }

    public static synchronized void init() {
        getInstance();
    }

    public static synchronized ActionManager getInstance() {
        if (instance == null) {
            instance = new ActionManager(BaseApplication.getInstance());
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("action_settings", Context.MODE_PRIVATE);
    }

    /**
     * The hint shown in an empty comment box; empty for the layout's own hint.
     */
    public String getCommentHint() {
        return context == null ? "" : prefs().getString("comment_hint", "");
    }

    /**
     * Counts the user's comment actions (a comment posted or dugg), for the settings page.
     */
    public void notifyAction(Context ctx, boolean comment) {
        if (context == null) {
            return;
        }
        String key = comment ? "comment_action_count" : "other_action_count";
        prefs().edit().putInt(key, prefs().getInt(key, 0) + 1).apply();
    }

    /**
     * Posts the action to the server in the background.
     */
    public void sendAction(final ItemAction action) {
        if (action == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", action.action);
                    if (action.itemId != null) {
                        params.put("group_id", String.valueOf(action.itemId.mGroupId));
                        params.put("item_id", String.valueOf(action.itemId.mItemId));
                        params.put("aggr_type", String.valueOf(action.itemId.mAggrType));
                    }
                    params.put("type", String.valueOf(action.actionType));
                    params.put("time", String.valueOf(action.actionTimestamp / 1000));
                    if (action.extraJson != null) {
                        params.put("extra", action.extraJson);
                    }
                    if (action.adId > 0) {
                        params.put("ad_id", String.valueOf(action.adId));
                    }
                    NetworkUtils2.executePost(8192, AccountManager.USER_ACTION_URL, params);
                } catch (Exception e) {
                    Log.w(TAG, "action " + action.action + " not sent", e);
                }
            }
        });
    }
}
