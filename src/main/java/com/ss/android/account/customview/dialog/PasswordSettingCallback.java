package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;

import com.ss.android.account.v2.request.Callback;

/**
 * Finishes a password reset from the set-password dialog. Success records an event, closes the
 * dialog and forwards the result. An error marks the inputs, shows the message and also forwards,
 * but leaves the dialog open for another try.
 */
class PasswordSettingCallback implements Callback<Void> {
    final PasswordSettingClickListener parent;
    final DialogInterface dialog;
    final AuthCodeInputDialog callback;

    PasswordSettingCallback(PasswordSettingClickListener parent, DialogInterface dialog, AuthCodeInputDialog callback) {
        this.parent = parent;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void data) {
        AccountDialogs.showTip(parent.activity, "exit_password_setting_success");
        dialog.dismiss();
        if (parent.callback != null) {
            parent.callback.onSuccess(data);
        }
    }

    @Override
    public void onError(int errCode, String msg, Object data) {

        // Same mapping as BindAbandonCallback: 1202 or 1203 marks the code input, 1012 marks the
        // password, and other codes get only the hint text.
        if (errCode == 1202 || errCode == 1203) {
            callback.showError();
        } else if (errCode == 1012) {
            callback.showPasswordError();
        }
        callback.setInputHint(msg);

        if (parent.callback != null) {
            parent.callback.onError(errCode, msg, data);
        }
    }
}
