package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.ss.android.account.R;

/**
 * Rewrites the code dialog's tip with the number captured at construction, which is the same text
 * the dialog's message showed when it opened.
 */
final class ResendClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String mobile;

    ResendClickListener(Activity activity, String text) {
        this.activity = activity;
        this.mobile = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast assumes the listener is attached to an AuthCodeInputDialog, as showVerifyDialog
        // does.
        AuthCodeInputDialog autoCodeDialog = (AuthCodeInputDialog) dialog;
        autoCodeDialog.setTips(activity.getString(R.string.account_has_sent_auth_code, mobile));
    }
}
