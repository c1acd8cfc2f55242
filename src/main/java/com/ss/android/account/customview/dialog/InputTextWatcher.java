/*
 * Clears the code dialog's error mark on every change to the watched field, so a shown error goes
 * away as soon as the user edits. The other two callbacks do nothing.
 */
package com.ss.android.account.customview.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the code field clears its error mark.
 */
class InputTextWatcher implements TextWatcher {
    final AuthCodeInputDialog dialog;

    InputTextWatcher(AuthCodeInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.hideError();
    }
}
