/*
 * After each edit, shows in a counter view how many characters remain below
 * AvatarEditor.USER_DESC_MAX_LEN, written through a format string.
 */
package com.ss.android.account.action;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows how many characters of the description are left.
 */
class DescTextWatcher implements TextWatcher {
    final AvatarEditor editor;
    final TextView leftNumView;
    /**
     * Needs one integer placeholder, which receives the remaining count.
     */
    final String format;

    DescTextWatcher(AvatarEditor editor, TextView leftNumView, String format) {
        this.editor = editor;
        this.leftNumView = leftNumView;
        this.format = format;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing here caps the text, so the count goes negative once it is longer than the limit;
        // for example 30 characters against a limit of 100 show 70.
        leftNumView.setText(String.format(format, AvatarEditor.USER_DESC_MAX_LEN - s.length()));
    }
}
