/*
 * Handles the result of the code check started by VerifyClickListener. Success ends the binding
 * flow by closing both dialogs, while errors stay in the code dialog as marks and hint text.
 */
package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;

import com.ss.android.account.v2.request.Callback;

class BindAbandonCallback implements Callback<Void> {
    final VerifyClickListener parent;
    final DialogInterface dialog;
    final AuthCodeInputDialog callback;

    BindAbandonCallback(VerifyClickListener parent, DialogInterface dialog, AuthCodeInputDialog callback) {
        this.parent = parent;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void aVoid) {
        AccountDialogs.showTip(parent.activity, "binding_mobile_abandon_success");
        // The code dialog closes first, then parent.parentDialog, which in the bind flow is the
        // mobile input dialog, and only then is onConfirm called.
        dialog.dismiss();
        parent.parentDialog.dismiss();
        if (parent.callback != null) {
            parent.callback.onConfirm();
        }
    }

    @Override
    public void onError(int errCode, String msg, Object data) {
        if (errCode == 1202 || errCode == 1203) {
            callback.showError();
        } else if (errCode == 1012) {
            callback.showPasswordError();
        }
        // Runs for every error code, so a code other than 1202, 1203 or 1012 still shows its
        // message.
        callback.setInputHint(msg);
    }
}
