/*
 * Click handler that reads the host item's group but performs no action for any input.
 */
package com.ss.android.article.base.feature.update.comment;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final UpdateCommentHolder host;

    NoopClickListener(UpdateCommentHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Intentionally does nothing.
        if (host.item != null && host.item.group != null && host.item.group.hasVideo) {
        }
    }
}
