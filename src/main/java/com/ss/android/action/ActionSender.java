package com.ss.android.action;

import android.content.Context;

import com.ss.android.model.ItemAction;

/**
 * Sends a list's item actions (such as "dislike"); extra is the cell's action extra, kept with the
 * action when it has none of its own.
 */
public class ActionSender {
    private final Context context;

    public ActionSender(Context context) {
        this.context = context;
    }

    public void sendAction(ItemAction action, String extra) {
        if (action == null) {
            return;
        }
        if (action.extra == null) {
            action.extra = extra;
        }
        ActionManager.getInstance().sendAction(action);
    }
}
