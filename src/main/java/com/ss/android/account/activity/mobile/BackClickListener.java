/*
 * Handles the back control of a mobile-number screen. It hides the soft keyboard, then finishes
 * the host activity, and prints any exception instead of rethrowing it.
 */
package com.ss.android.account.activity.mobile;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MobileFragments.MobileBaseFragment fragment;

    BackClickListener(MobileFragments.MobileBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // The back button's own window token is used here. This works because the button sits
            // in the activity's decor view, and the listener is only attached when that button was
            // found.
            fragment.hideKeyboard(fragment.backButton);
            fragment.finishActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
