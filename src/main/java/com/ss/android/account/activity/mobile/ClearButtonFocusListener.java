package com.ss.android.account.activity.mobile;

import android.view.View;
import android.widget.EditText;

/**
 * Shows the clear icon only while its field has focus (and text); the field's earlier focus
 * listener still runs.
 */
class ClearButtonFocusListener implements View.OnFocusChangeListener {
    final EditText edit;
    final View clear;
    final View.OnFocusChangeListener previous;

    ClearButtonFocusListener(EditText edit, View clear, View.OnFocusChangeListener previous) {
        this.edit = edit;
        this.clear = clear;
        this.previous = previous;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        MobileFragments.updateClearVisibility(clear, edit.getText(), hasFocus);
        if (previous != null) {
            previous.onFocusChange(v, hasFocus);
        }
    }
}
