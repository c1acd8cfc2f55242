/*
 * Handles the send-code result for the number entered in the bind dialog. Success moves on to the
 * code dialog, error 1001 moves to the give-up dialog, and any other error only shows its message
 * as the input hint.
 */
package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;

import com.ss.android.account.activity.mobile.MobileAccountService;
import com.ss.android.account.v2.request.Callback;

class MobileVerifyCallback implements Callback<Void> {
    final MobileVerifyClickListener parent;
    final String mobile;
    final DialogInterface dialog;
    /**
     * dialog and inputDialog hold the same object, since MobileVerifyClickListener passes both the
     * clicked dialog and its cast.
     */
    final MobileInputDialog inputDialog;

    MobileVerifyCallback(MobileVerifyClickListener parent, String text, DialogInterface dialogInterface, MobileInputDialog callback) {
        this.parent = parent;
        this.mobile = text;
        this.dialog = dialogInterface;
        this.inputDialog = callback;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // The bind dialog becomes the parent that is dismissed after a verified code, and false
        // turns off both sending and password input in the code dialog.
        AccountDialogs.showVerifyDialog(parent.activity, mobile, dialog, false, parent.callback);
    }

    @Override
    public void onError(int errCode, String msg, Object data) {
        if (errCode == 1001) {
            AccountDialogs.showTip(parent.activity, "binding_mobile_error");
            // Stays empty unless the error data is a BindMobileResponse carrying the old account
            // name.
            String previous = "";
            if (data instanceof MobileAccountService.BindMobileResponse) {
                MobileAccountService.BindMobileResponse infoResponse = (MobileAccountService.BindMobileResponse) data;
                previous = infoResponse.oldAccountName;
            }
            AccountDialogs.showGiveUpDialog(parent.activity, msg, previous, mobile, inputDialog, parent.callback);
        } else {
            inputDialog.setInputHint(msg);
        }
    }
}
