/*
 * Forwards a click to the owner's onDiggListClick, but only when both its action listener and its
 * item are set.
 */
package com.ss.android.article.base.feature.update.comment;

import android.view.View;

class SecondaryActionClickListener implements View.OnClickListener {
    final UpdateCommentHolder owner;

    SecondaryActionClickListener(UpdateCommentHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.actionListener != null && owner.item != null) {
            owner.actionListener.onDiggListClick();
        }
    }
}
