/*
 * Empties the field when its clear icon is clicked; text watchers on the field then see the empty
 * text.
 */
package com.ss.android.account.activity.mobile;

import android.view.View;
import android.widget.EditText;

/**
 * The clear icon empties its field.
 */
class ClearButtonClickListener implements View.OnClickListener {
    final EditText edit;

    ClearButtonClickListener(EditText edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        edit.setText("");
    }
}
