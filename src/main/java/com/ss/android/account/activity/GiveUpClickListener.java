/*
 * A button of the already-bound prompt that does not act at once: it opens a second confirmation
 * through the activity. That dialog shows the server's tip text and receives the callback that
 * runs on confirm or cancel.
 */
package com.ss.android.account.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.ss.android.account.customview.dialog.ConfirmDialog;

/**
 * "Give up the original account": asks for confirmation with the server's tip text.
 */
class GiveUpClickListener implements DialogInterface.OnClickListener {
    final AuthorizeActivity activity;
    final Activity context;
    final String tipsText;
    final ConfirmDialog.DialogCallback callback;

    GiveUpClickListener(AuthorizeActivity activity, Activity context, String tipsText, ConfirmDialog.DialogCallback callback) {
        this.activity = activity;
        this.context = context;
        this.tipsText = tipsText;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is built on the Activity passed in as context, which is kept apart from the
        // AuthorizeActivity that shows it.
        activity.showConfirmDialog(context, tipsText, callback);
    }
}
