/*
 * After every edit of its field, re-checks whether the clear icon should show, giving the shared
 * MobileFragments helper the new text and the field's focus.
 */
package com.ss.android.account.activity.mobile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Shows the clear icon while the focused field holds text.
 */
class ClearButtonTextWatcher implements TextWatcher {
    final View clear;
    final EditText edit;

    ClearButtonTextWatcher(View clear, EditText edit) {
        this.clear = clear;
        this.edit = edit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Focus is read from the field itself, because an edit can arrive while the field is
        // unfocused, for example a setText.
        MobileFragments.updateClearVisibility(clear, s, edit.hasFocus());
    }
}
