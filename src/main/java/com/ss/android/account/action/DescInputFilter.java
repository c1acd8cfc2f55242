/*
 * Strips line feeds and carriage returns from each edit before it reaches the field, so the text
 * stays on one line.
 */
package com.ss.android.account.action;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps line breaks out of the description.
 */
class DescInputFilter implements InputFilter {
    final AvatarEditor editor;

    DescInputFilter(AvatarEditor editor) {
        this.editor = editor;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null until the first break; returning null tells the framework to keep the input
        // unchanged.
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c == '\n' || c == '\r') {
                if (kept == null) {
                    // Copies what came before the first break, then later non-breaks are appended:
                    // "ab\ncd" becomes "abcd", and "\n" alone becomes empty.
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        return kept;
    }
}
