package com.ss.android.article.base.feature.update.comment;

import android.app.Activity;

import com.ss.android.article.base.utils.link.LinkEvent;
import com.ss.android.article.base.utils.link.LinkSpanHelper;

/**
 * Link taps in an update's text: logged under the holder's event tag, then opened.
 */
class CommentLinkHelper extends LinkSpanHelper {
    final UpdateCommentHolder holder;

    CommentLinkHelper(UpdateCommentHolder holder, Activity activity) {
        super(activity);
        this.holder = holder;
    }

    @Override
    protected void onLinkClick(LinkEvent event) {
        holder.logEvent("click_link");
        super.onLinkClick(event);
    }
}
