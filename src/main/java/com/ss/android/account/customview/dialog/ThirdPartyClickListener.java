package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * The "sign in another way" entry of the number dialog: hands the click to the caller.
 */
class ThirdPartyClickListener implements View.OnClickListener {
    final MobileInputDialog dialog;
    final DialogInterface.OnClickListener listener;

    ThirdPartyClickListener(MobileInputDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
