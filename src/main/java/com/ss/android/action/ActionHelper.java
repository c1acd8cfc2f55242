package com.ss.android.action;

import android.content.Context;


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
}
