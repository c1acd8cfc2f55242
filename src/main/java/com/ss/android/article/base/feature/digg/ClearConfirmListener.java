/*
 * Runs when the clear dialog is confirmed. It empties the fragment's visible list at once and
 * passes the current edit mode to setDiggMode. It then calls DeleteHistory.deleteHistory with a
 * new DeleteResultCallback, which reports only failure.
 */
package com.ss.android.article.base.feature.digg;

import android.content.DialogInterface;

import com.ss.android.common.util.CallbackWrapper;

class ClearConfirmListener implements DialogInterface.OnClickListener {
    final ClearClickListener clickListener;

    ClearConfirmListener(ClearClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no fragment, or a hidden one, confirming does nothing at all.
        if (clickListener.activity.diggFragment != null && !clickListener.activity.diggFragment.isHidden()) {
            clickListener.activity.diggFragment.clearData();
            clickListener.activity.diggFragment.setDiggMode(clickListener.activity.editMode);
            // The callback is also kept on the activity, so the activity holds a reference to it
            // while the delete runs.
            clickListener.activity.deleteCallback = new DeleteResultCallback(this);
            DeleteHistory.deleteHistory(CallbackWrapper.wrap(clickListener.activity.deleteCallback));
        }
    }
}
