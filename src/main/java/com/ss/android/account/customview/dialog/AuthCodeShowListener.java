/*
 * Runs when an AuthCodeInputDialog appears: it opens the soft keyboard on the code field, then
 * passes the event on to the listener given to the dialog's setOnShowListener, if there is one.
 */
package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;

import com.ss.android.account.helper.AccountNavigator;

class AuthCodeShowListener implements DialogInterface.OnShowListener {
    final AuthCodeInputDialog dialog;

    AuthCodeShowListener(AuthCodeInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AccountNavigator.showSoftInput(dialog.getContext(), dialog.inputView);
        if (dialog.showListener != null) {
            dialog.showListener.onShow(dialogInterface);
        }
    }
}
