/*
 * Forwards a holder's events unchanged to the adapter's callback, reading callback on each event,
 * and returns whatever the callback returns.
 */
package com.ss.android.article.base.feature.detail2.comment;

import com.ss.android.common.bus.NotificationListener;

final class CommentActionListener implements NotificationListener {
    final CommentAdapter adapter;
    
    CommentActionListener(final CommentAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public Object handleEvent(final Object... array) {
        return this.adapter.callback.handleEvent(array);
    }
}
