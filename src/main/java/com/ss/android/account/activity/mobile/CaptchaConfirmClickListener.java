/*
 * Handles the confirm button of the captcha dialog by sending the typed answer and the dialog's
 * current scenario to the dialog's listener.
 */
package com.ss.android.account.activity.mobile;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.account.R;

class CaptchaConfirmClickListener implements View.OnClickListener {
    final MobileFragments.CaptchaDialogFragment dialog;

    CaptchaConfirmClickListener(MobileFragments.CaptchaDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no listener the dialog just closes. An empty answer hides the prompt, shows an
        // error and leaves the dialog open, so only non-empty text reaches onConfirm.
        if (dialog.listener != null) {
            if (TextUtils.isEmpty(dialog.captchaEdit.getText().toString())) {
                dialog.promptView.setVisibility(View.GONE);
                dialog.errorView.setText(R.string.error_captcha_empty);
                dialog.errorView.setVisibility(View.VISIBLE);
            } else {
                dialog.listener.onConfirm(dialog.captchaEdit.getText().toString(), dialog.scenario);
            }
        } else {
            dialog.dismiss();
        }
    }
}
