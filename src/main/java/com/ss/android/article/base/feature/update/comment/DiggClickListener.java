/*
 * Handles digg taps for an UpdateCommentHolder: logs an event named after the tapped view, then
 * marks the item as dug and passes a ReplyItem carrying the item id, the previous digg state and
 * the current count to bindReply.
 */
package com.ss.android.article.base.feature.update.comment;

import android.view.View;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.update.model.ReplyItem;

class DiggClickListener implements View.OnClickListener {
    final UpdateCommentHolder owner;

    DiggClickListener(UpdateCommentHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.item != null) {
            // Other view ids log nothing but still run the digg update below.
            if (v.getId() == AppResources.IdRes.update_item_digg_layout) {
                owner.logEvent("bottom_digg_click");
            } else if (v.getId() == AppResources.IdRes.user_digg) {
                owner.logEvent("top_digg_click");
            }

            ReplyItem replyItem = new ReplyItem(0);
            replyItem.setId(owner.item.id);
            // Read before userDigg is set to true, so bindReply learns whether the item was
            // already dug.
            boolean cancel = owner.item.userDigg;
            owner.item.userDigg = true;
            owner.bindReply(replyItem, cancel, owner.item.diggCount);
        }
    }
}
