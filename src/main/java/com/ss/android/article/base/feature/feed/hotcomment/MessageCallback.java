/*
 * Handler callback that turns each delayed MSG_ANIMATE_SWITCH message posted by the card into one
 * animateSwitch call. Messages with any other code are ignored.
 */
package com.ss.android.article.base.feature.feed.hotcomment;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

class MessageCallback implements WeakHandler.IHandler {
    final HotCommentCardView host;

    MessageCallback(HotCommentCardView host) {
        this.host = host;
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == HotCommentCardView.MSG_ANIMATE_SWITCH) {
            host.animateSwitch();
        }
    }
}
