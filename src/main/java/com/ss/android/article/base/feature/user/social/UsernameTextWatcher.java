/*
 * Re-checks the finish button after each edit; only afterTextChanged acts.
 */
package com.ss.android.article.base.feature.user.social;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The finish button is enabled only while a name is typed.
 */
class UsernameTextWatcher implements TextWatcher {

    final EditProfileActivity activity;

    UsernameTextWatcher(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The trimmed length decides, so "  " disables the button and " a " enables it.
        activity.finishButton.setEnabled(s.toString().trim().length() > 0);
    }
}
