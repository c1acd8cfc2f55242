package com.ss.android.article.base.feature.update.comment;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
    final UpdateCommentHolder host;

    ContentClickListener(UpdateCommentHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.actionListener != null && host.item != null && host.item.group != null) {
            // Uses the host item's own group; LinkClickListener handles the quoted item's group.
            host.actionListener.onForwardGroupClick(host.item.group);
        }
    }
}
