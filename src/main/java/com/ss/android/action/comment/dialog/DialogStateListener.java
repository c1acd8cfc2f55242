/*
 * Relays the comment dialog's show and dismiss events: showing focuses the text and opens the
 * keyboard, while dismissing hides the keyboard and may store a draft.
 */
package com.ss.android.action.comment.dialog;

import android.content.DialogInterface;



class DialogStateListener extends com.ss.android.newmedia.browser.DialogStateListener.Adapter {
    final CommentDialog dialog;
    
    DialogStateListener(CommentDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.saveDraft();
  }

    @Override
    public void onShow(DialogInterface dialog) {
        this.dialog.showKeyboard();
    }
}
