/*
 * Sends a tap to the holder's action listener as a forward-list click, passing the bound item's
 * id, its wrapper and false, and ignores the tap until both the listener and an item exist.
 */
package com.ss.android.article.base.feature.update.comment;

import android.view.View;

class ReplyClickListener2 implements View.OnClickListener {

    final UpdateCommentHolder holder;

    ReplyClickListener2(UpdateCommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.actionListener != null && this.holder.item != null) {
            this.holder.actionListener.onForwardListClick(this.holder.item.id, this.holder.itemWrapper, false);
        }

    }
}
