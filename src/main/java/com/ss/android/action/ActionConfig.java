package com.ss.android.action;

import android.content.Context;

import com.ss.android.account.action.ItemActionThread;
import com.ss.android.account.model.PlatformModel;
import com.ss.android.model.Item;
import com.ss.android.ripple.compat.DialogFactory;

import java.util.List;

/**
 * Sends the user's actions on an item (digg, bury, favourite...) to the server in the background.
 * Action codes: 1 digg, 2 bury, 3 undo digg, 4 repin (favourite), 5 unrepin, 6 undo bury,
 * 10 to 18 a share, 19 unlike.
 */
public class ActionConfig {
    protected final Context context;

    public ActionConfig(Context context) {
        this.context = context;
    }

    /**
     * The server name of an action code, or null for an unknown code.
     */
    public static String actionName(int action) {
        switch (action) {
            case 1:
                return "digg";
            case 2:
                return "bury";
            case 3:
                return "undigg";
            case 4:
                return "repin";
            case 5:
                return "unrepin";
            case 6:
                return "unbury";
            case 19:
                // the likes list removes a liked video
                return "unlike";
            default:
                // 10 to 18 are the shares (WeChat, moments, QQ, Qzone...)
                return action >= 10 && action < 19 ? "share" : null;
        }
    }

    /**
     * Sends the action; platforms, when given, are the bound platforms to share it to.
     */
    public void sendAction(int action, Item item, List<PlatformModel> platforms, long adId) {
        String name = actionName(action);
        if (name == null || item == null || context == null) {
            return;
        }
        new ItemActionThread(context, null, name, System.currentTimeMillis(), item, adId, platforms, 2).start();
    }

    public void sendAction(int action, Item item, long adId) {
        sendAction(action, item, null, adId);
    }

    /**
     * Whether the app shows its night theme (the item views pick their colours by it).
     */
    public boolean isNightMode() {
        return DialogFactory.isNightMode();
    }
}
