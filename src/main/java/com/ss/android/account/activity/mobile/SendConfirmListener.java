package com.ss.android.account.activity.mobile;

import android.content.DialogInterface;

/**
 * "Continue" of the "we will send a text message" notice: the code is sent.
 */
class SendConfirmListener implements DialogInterface.OnClickListener {
    final NextClickListener parent;

    SendConfirmListener(NextClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.onNextClick();
    }
}
