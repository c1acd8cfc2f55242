/*
 * Reports a tap on the avatar as a user click tagged "click_avatar". It does so only when the host
 * has an action listener, an item, and a user on that item.
 */
package com.ss.android.article.base.feature.update.comment;

import android.view.View;

class AvatarClickListener2 implements View.OnClickListener {
    final UpdateCommentHolder host;

    AvatarClickListener2(UpdateCommentHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.actionListener != null && host.item != null && host.item.user != null) {
            host.actionListener.onUserClick(host.item.user, "click_avatar");
        }
    }
}
