/*
 * As a Runnable it can run after the activity has begun finishing, so it checks that first. It
 * then focuses usernameInput and asks the input method service for the keyboard.
 */
package com.ss.android.article.base.feature.user.social;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Puts the cursor in the name box and opens the keyboard.
 */
class FocusInputRunnable implements Runnable {

    final EditProfileActivity activity;

    FocusInputRunnable(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.usernameInput.requestFocus();
        // The keyboard is requested only after focus is set, and only if the service is available.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(activity.usernameInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
