/*
 * Only afterTextChanged does any work: after each edit it asks the activity to update its counter
 * and button. The other two callbacks are empty.
 */
package com.ss.android.article.base.feature.user.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps ModifyNameActivity's character counter and OK button in step with the text.
 */
class NameTextWatcher implements TextWatcher {
    final ModifyNameActivity activity;

    NameTextWatcher(ModifyNameActivity activity) {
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
        // This runs once the edit is applied, so the count sees the final text.
        activity.updateCount();
    }
}
