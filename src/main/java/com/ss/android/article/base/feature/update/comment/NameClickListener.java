/*
 * Reports a tap on the user name as a user click tagged "click_name", under the same null checks
 * as the avatar listener.
 */
package com.ss.android.article.base.feature.update.comment;

import android.view.View;

class NameClickListener implements View.OnClickListener {
    final UpdateCommentHolder host;

    NameClickListener(UpdateCommentHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.actionListener != null && host.item != null && host.item.user != null) {
            host.actionListener.onUserClick(host.item.user, "click_name");
        }
    }
}
