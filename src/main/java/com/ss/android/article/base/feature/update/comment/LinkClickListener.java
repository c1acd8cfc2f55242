/*
 * Forwards a tap to the group of the quoted (origin) item. It does nothing when the listener,
 * item, origin or group is missing.
 */
package com.ss.android.article.base.feature.update.comment;

import android.view.View;

class LinkClickListener implements View.OnClickListener {
    final UpdateCommentHolder host;

    LinkClickListener(UpdateCommentHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.actionListener != null && host.item != null && host.item.origin != null && host.item.origin.group != null) {
            host.actionListener.onForwardGroupClick(host.item.origin.group);
        }
    }
}
