package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ss.android.account.helper.AccountUtils;
import com.ss.android.account.v2.request.Callback;

/**
 * Positive button of the set-password dialog: it checks the code and password typed there. Only
 * when both pass does it ask the dialog to reset the password, with PasswordSettingCallback
 * carrying the result to the outer Callback.
 */
final class PasswordSettingClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final Callback callback;

    PasswordSettingClickListener(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast holds only when the listener is attached to an AuthCodeInputDialog, which is
        // what showSetPasswordDialog builds.
        AuthCodeInputDialog authCodeInputDialog = (AuthCodeInputDialog) dialog;
        // Order matters. An empty or wrong-length code gives showError. Only a valid code with an
        // empty password gives showPasswordError. Both values are trimmed, so whitespace alone counts
        // as empty.
        if (TextUtils.isEmpty(authCodeInputDialog.getInputText().toString().trim())) {
            authCodeInputDialog.showError();
        } else if (!AccountUtils
                .isPasswordLengthValid(authCodeInputDialog.getInputText().toString().trim())) {
            authCodeInputDialog.showError();
        } else if (TextUtils.isEmpty(authCodeInputDialog.getPasswordText().toString().trim())) {
            authCodeInputDialog.showPasswordError();
        } else {
            // The values sent are the trimmed forms, so spaces around the password are dropped
            // before the request.
            String code = authCodeInputDialog.getInputText().toString().trim();
            String password = authCodeInputDialog.getPasswordText().toString().trim();
            authCodeInputDialog.resetPassword(code, password, new PasswordSettingCallback(this, dialog, authCodeInputDialog));
        }
    }
}
