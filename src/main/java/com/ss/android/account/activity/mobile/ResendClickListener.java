/*
 * Resends the code from the code step by calling resendCode with a null argument.
 */
package com.ss.android.account.activity.mobile;

import android.view.View;

/**
 * "Send again" of the code step.
 */
class ResendClickListener implements View.OnClickListener {
    final MobileFragments.ChangeMobileCodeFragment fragment;

    ResendClickListener(MobileFragments.ChangeMobileCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resendCode(null);
    }
}
