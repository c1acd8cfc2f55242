/*
 * Enables the change-number step's next button only while both number fields hold at least one
 * character. Every edit re-reads both fields, so one instance can watch either field.
 */
package com.ss.android.account.activity.mobile;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The next button of the change-number step is enabled once both number fields hold text.
 */
class MobileNumInputWatcher implements TextWatcher {
    final MobileFragments.ChangeMobileNumFragment fragment;

    MobileNumInputWatcher(MobileFragments.ChangeMobileNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing either field, e.g. deleting its last digit, disables the button again.
        fragment.nextButton.setEnabled(fragment.mobileInput1.getText().length() > 0
                && fragment.mobileInput2.getText().length() > 0);
    }
}
