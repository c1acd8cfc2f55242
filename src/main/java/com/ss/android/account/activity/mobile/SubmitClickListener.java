package com.ss.android.account.activity.mobile;

import android.view.View;

/**
 * Submit of the code step: with a code typed, the number change is sent.
 */
class SubmitClickListener implements View.OnClickListener {
    final MobileFragments.ChangeMobileCodeFragment fragment;

    SubmitClickListener(MobileFragments.ChangeMobileCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.errorValidator == null || fragment.errorValidator.validate()) {
            fragment.hideKeyboard(fragment.codeInput);
            fragment.submitCode(fragment.codeInput.getText().toString().trim(), null);
        }
    }
}
