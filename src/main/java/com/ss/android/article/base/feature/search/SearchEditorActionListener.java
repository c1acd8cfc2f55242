/*
 * Searches for the trimmed text when the keyboard's search action or an Enter key press arrives.
 */
package com.ss.android.article.base.feature.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key searches for what was typed.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchFragmentBase fragment;

    SearchEditorActionListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the key-down of Enter counts, so one press searches once and not again on key-up.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
            fragment.doSearchKeyword(v.getText().toString().trim());
            // Returning true consumes the action, so the editor does nothing more with it.
            return true;
        }
        return false;
    }
}
