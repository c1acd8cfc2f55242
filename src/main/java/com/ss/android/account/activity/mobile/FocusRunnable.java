package com.ss.android.account.activity.mobile;

import android.view.View;

/**
 * Gives the first field of a step the focus, if the step is still shown.
 */
class FocusRunnable implements Runnable {
    final MobileFragments.MobileBaseFragment fragment;
    final View target;

    FocusRunnable(MobileFragments.MobileBaseFragment fragment, View target) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public void run() {
        if (fragment.isViewCreated()) {
            target.requestFocus();
        }
    }
}
