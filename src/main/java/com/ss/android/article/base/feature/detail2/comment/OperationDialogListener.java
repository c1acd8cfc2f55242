/*
 * Acts on the long-press dialog choice by list index: 0 copies the body text, and 1 sends delete
 * event 9 with the long-pressed view.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.content.DialogInterface;
import android.view.View;

final class OperationDialogListener implements DialogInterface.OnClickListener {
    final View view;
    final CommentViewHolder holder;
    OperationDialogListener(final CommentViewHolder holder, final View view) {
        this.holder = holder;
        this.view = view;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        switch (n) {
            case 0: {
                // With no body view there is nothing to copy.
                if (this.holder.contentView == null) {
                    return;
                }
                // copies the comment text to the clipboard
                com.bytedance.common.utility.clipboard.ClipboardCompat.setText(this.holder.context, "", this.holder.contentView.getText());
                return;
            }
            // Index 1 exists only when the holder listed the delete item, which it does only for
            // comments the signed-in user wrote.
            case 1: {
                if (this.holder.actionListener != null) {
                    this.holder.actionListener.handleEvent(9, this.view, this.holder);
                    return;
                }
                break;
            }
        }
    }
}
