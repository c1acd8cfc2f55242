package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ss.android.account.helper.AccountUtils;

/**
 * Positive button of the bind flow's code dialog: it checks the typed code and asks the dialog to
 * verify it for the stored number, with BindAbandonCallback handling the result.
 */
final class VerifyClickListener implements DialogInterface.OnClickListener {
    final String mobile;
    final Activity activity;
    /**
     * Read by BindAbandonCallback, which dismisses it after success; in the bind flow it is the
     * mobile input dialog.
     */
    final DialogInterface parentDialog;
    final AccountDialogs.DialogCallback callback;

    VerifyClickListener(String text, Activity activity, DialogInterface parentDialog, AccountDialogs.DialogCallback callback) {
        this.mobile = text;
        this.activity = activity;
        this.parentDialog = parentDialog;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        AuthCodeInputDialog authCodeInputDialog = (AuthCodeInputDialog) dialog;
        // A code that is empty, whitespace only, or fails isPasswordLengthValid gets showError,
        // and nothing is sent.
        if (TextUtils.isEmpty(authCodeInputDialog.getInputText().toString().trim())) {
            authCodeInputDialog.showError();
        } else if (!AccountUtils.isPasswordLengthValid(authCodeInputDialog.getInputText().toString().trim())) {
            authCodeInputDialog.showError();
        } else {
            String ticket = authCodeInputDialog.getInputText().toString().trim();
            // The current time in milliseconds as a decimal string, so it is never empty.
            String timestamp = String.valueOf(System.currentTimeMillis());
            authCodeInputDialog.verifyCode(this.mobile, ticket, timestamp, new BindAbandonCallback(this, dialog, authCodeInputDialog));
        }
    }
}
