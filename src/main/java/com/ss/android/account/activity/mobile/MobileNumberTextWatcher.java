/*
 * Cuts every edit of a number field down to digits, with a plus sign allowed only as the first
 * kept character. The result is trimmed to a maximum length read from resources at construction.
 * The cleaned text is written back into the same Editable, guarded against re-entry.
 */
package com.ss.android.account.activity.mobile;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ss.android.account.R;

/**
 * Keeps a number field to digits (and a leading +) and to the longest number allowed.
 */
class MobileNumberTextWatcher implements TextWatcher {
    final EditText editText;
    final int maxLength;
    private boolean editing;

    MobileNumberTextWatcher(EditText editText, Resources resources) {
        this.editText = editText;
        this.maxLength = resources.getInteger(R.integer.mobile_max_length);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Writing back with replace fires this callback again, and the flag makes that nested call
        // return at once.
        if (editing) {
            return;
        }
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A plus is kept only while nothing has been kept yet, so "1+2" becomes "12" but "a+1"
            // becomes "+1".
            if (Character.isDigit(c) || (c == '+' && kept.length() == 0)) {
                kept.append(c);
            }
        }
        if (kept.length() > maxLength) {
            kept.setLength(maxLength);
        }
        // Text is written back only when it changed, so text that is already clean causes no
        // further edit.
        if (!kept.toString().equals(s.toString())) {
            editing = true;
            s.replace(0, s.length(), kept);
            editing = false;
        }
    }
}
