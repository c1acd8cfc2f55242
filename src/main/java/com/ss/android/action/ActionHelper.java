package com.ss.android.action;

import android.content.Context;

import com.ss.android.model.Item;

/**
 * The item-action sender of a feed cell.
 */
public class ActionHelper extends ActionConfig {

    /**
     * Told when an action on a cell (such as a delete) has finished.
     */
    public interface ActionCallback {
        void onActionDone(boolean success);
    }

    public ActionHelper(Context context) {
        super(context);
    }

    public void sendAction(int action, Item item, long adId) {
        sendAction(action, item, null, adId);
    }
}
