package com.ss.android.action.comment.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the comment dialog's send button in step with the text: enabled only when there is text.
 */
class CommentTextWatcher implements TextWatcher {
    final CommentDialog dialog;

    CommentTextWatcher(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.updateSendState();
    }
}
