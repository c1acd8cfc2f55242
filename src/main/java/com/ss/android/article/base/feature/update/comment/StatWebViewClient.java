/*
 * Lets LinkSpanHelper handle a tapped link first, then logs a "web_view" event whose label depends
 * on two host flags.
 */
package com.ss.android.article.base.feature.update.comment;

import android.content.Context;

import com.ss.android.article.base.utils.link.LinkSpanHelper;
import com.ss.android.article.base.utils.link.LinkEvent;
import com.ss.android.common.event.EventLogger;

class StatWebViewClient extends LinkSpanHelper {
    final UpdateCommentHolder host;

    StatWebViewClient(UpdateCommentHolder host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    protected void onLinkClick(LinkEvent event) {
        super.onLinkClick(event);
        String s;
        // The label is chosen as follows: recycled and nightOpen both true gives "topic", only
        // recycled gives "update", only nightOpen gives "topic_list", and neither gives
        // "update_list".
        if (host.recycled) {
            if (host.nightOpen) {
                s = "topic";
            } else {
                s = "update";
            }
        } else
        if (host.nightOpen) {
            s = "topic_list";
        } else {
            s = "update_list";
        }
        EventLogger.onEvent(host.activity, "web_view", s);
    }
}
