/*
 * Runs when a MobileInputDialog appears: it prefills the number field with
 * AccountUtils.getPhoneNumber when that is non-empty, opens the soft keyboard, then forwards the
 * event to the caller's show listener if one is set.
 */
package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.ss.android.account.helper.AccountNavigator;
import com.ss.android.account.helper.AccountUtils;

class MobileShowListener implements DialogInterface.OnShowListener {
    final MobileInputDialog dialog;

    MobileShowListener(MobileInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        String number = AccountUtils.getPhoneNumber(dialog.getContext());
        if (!TextUtils.isEmpty(number)) {
            dialog.inputView.setText(number);
            // Puts the cursor after the last character, for example at index 11 for an 11-digit
            // number.
            dialog.inputView.setSelection(number.length());
        }
        AccountNavigator.showSoftInput(dialog.getContext(), dialog.inputView);
        if (dialog.showListener != null) {
            dialog.showListener.onShow(dialogInterface);
        }
    }
}
