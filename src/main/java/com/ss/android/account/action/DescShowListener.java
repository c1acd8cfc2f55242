package com.ss.android.account.action;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * When the description dialog shows: the cursor goes to the end of the text and the keyboard
 * opens.
 */
class DescShowListener implements DialogInterface.OnShowListener {
    final AvatarEditor editor;
    final EditText input;

    DescShowListener(AvatarEditor editor, EditText input) {
        this.editor = editor;
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        input.requestFocus();
        input.setSelection(input.getText().length());
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
