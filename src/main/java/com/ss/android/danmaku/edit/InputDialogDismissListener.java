package com.ss.android.danmaku.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * When the danmaku input dialog closes, the keyboard is hidden and the text typed in the dialog's
 * copy is handed back to the listener, which puts it into the original edit block.
 */
class InputDialogDismissListener implements DialogInterface.OnDismissListener {
    final DanmakuInputDialog dialog;

    InputDialogDismissListener(DanmakuInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(dialog.inputLayout.editDanmu.getWindowToken(), 0);
        }
        DanmakuInputDialog.InputTextListener listener = dialog.listener.get();
        if (listener != null) {
            listener.onInputTextChanged(dialog.inputLayout.editDanmu.getText());
        }
    }
}
