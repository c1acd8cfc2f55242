package com.ss.android.account.activity.mobile;

import android.view.View;

/**
 * Opens the keyboard when its field gains focus (shortly after, once the view is settled); the
 * field's earlier focus listener still runs.
 */
class KeyboardFocusListener implements View.OnFocusChangeListener {
    final MobileFragments.MobileBaseFragment fragment;
    final View view;
    final View.OnFocusChangeListener previous;

    KeyboardFocusListener(MobileFragments.MobileBaseFragment fragment, View view, View.OnFocusChangeListener previous) {
        this.fragment = fragment;
        this.view = view;
        this.previous = previous;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.postDelayed(new ShowKeyboardRunnable(this), 200);
        }
        if (previous != null) {
            previous.onFocusChange(v, hasFocus);
        }
    }
}
