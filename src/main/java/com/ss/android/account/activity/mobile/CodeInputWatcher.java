package com.ss.android.account.activity.mobile;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The submit button of the code step is enabled once a code is typed.
 */
class CodeInputWatcher implements TextWatcher {
    final MobileFragments.ChangeMobileCodeFragment fragment;

    CodeInputWatcher(MobileFragments.ChangeMobileCodeFragment fragment) {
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
        fragment.nextButton.setEnabled(s.length() > 0);
    }
}
