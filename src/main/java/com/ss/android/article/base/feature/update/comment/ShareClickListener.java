/*
 * Opens the forward list for the quoted (origin) item. It passes the item's id and the item
 * wrapped by the UpdateItemMgr instance for the host activity.
 */
package com.ss.android.article.base.feature.update.comment;

import android.view.View;

import com.ss.android.article.base.feature.update.model.UpdateItem;

class ShareClickListener implements View.OnClickListener {
    final UpdateCommentHolder host;

    ShareClickListener(UpdateCommentHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens for items without an origin, so updates that quote nothing do not react.
        if (this.host.actionListener != null && this.host.item != null && this.host.item.origin != null) {
            UpdateItem quoted = this.host.item.origin;
            this.host.actionListener.onForwardListClick(quoted.id, UpdateItemMgr.getInstance(this.host.activity).wrapItem(quoted), true);
        }

    }
}
