package com.ss.android.account.activity.mobile;

import android.view.View;

/**
 * When the code field gains focus, the page scrolls so the field and the button show above the
 * keyboard.
 */
class CodeFocusChangeListener implements View.OnFocusChangeListener {
    final MobileFragments.ChangeMobileCodeFragment fragment;

    CodeFocusChangeListener(MobileFragments.ChangeMobileCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && fragment.scrollView != null) {
            fragment.scrollView.smoothScrollTo(0, v.getTop());
        }
    }
}
