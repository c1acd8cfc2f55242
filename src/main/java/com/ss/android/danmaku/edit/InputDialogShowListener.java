/*
 * Gets the danmaku input dialog ready for typing as soon as it appears: its edit field takes
 * focus, the caret moves after any text already there, and the keyboard is requested for that
 * field.
 */
package com.ss.android.danmaku.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * When the danmaku input dialog shows, its edit text takes the focus and the keyboard opens.
 */
class InputDialogShowListener implements DialogInterface.OnShowListener {
    final DanmakuInputDialog dialog;

    InputDialogShowListener(DanmakuInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        dialog.inputLayout.editDanmu.requestFocus();
        // A selection at length() puts the caret after the existing text.
        dialog.inputLayout.editDanmu.setSelection(dialog.inputLayout.editDanmu.length());
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(dialog.inputLayout.editDanmu, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
