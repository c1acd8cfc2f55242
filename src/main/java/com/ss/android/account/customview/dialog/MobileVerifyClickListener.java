package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ss.android.account.helper.AccountUtils;

/**
 * Positive button of the bind dialog: it reads the entered number and requests a code only when
 * the number passes both checks, with MobileVerifyCallback handling the result.
 */
final class MobileVerifyClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final AccountDialogs.DialogCallback callback;

    MobileVerifyClickListener(Activity activity, AccountDialogs.DialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast holds only for a MobileInputDialog, which is what showBindMobileDialog builds.
        MobileInputDialog mobileInputDialog = (MobileInputDialog) dialog;
        // The number is trimmed first, so input of only spaces counts as empty and ends at
        // showError without any request.
        String mobile = mobileInputDialog.getInputText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            mobileInputDialog.showError();
        } else if (!AccountUtils.isChinaMobile(mobile)) {
            mobileInputDialog.showError();
        } else {

            mobileInputDialog.sendAuthCode(mobile, 8, new MobileVerifyCallback(this, mobile, dialog, mobileInputDialog));
        }
    }
}
