package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.ss.android.account.R;
import com.ss.android.account.model.PlatformModel;

/**
 * Rewrites the set-password dialog's tip with the sent-code text for PlatformModel.current.mobile.
 */
final class ResendCodeListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ResendCodeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AuthCodeInputDialog autoCodeDialog = (AuthCodeInputDialog) dialog;
        // The number is read on each click, not at construction, so it reflects
        // PlatformModel.current at that moment.
        autoCodeDialog.setTips(activity.getString(R.string.account_has_sent_auth_code, PlatformModel.current.mobile));
    }

}
