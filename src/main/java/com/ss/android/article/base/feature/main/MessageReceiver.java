package com.ss.android.article.base.feature.main;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.article.base.feature.message.MessageDataSource;
import com.ss.android.article.base.feature.messagecount.NewMessageCountEvent;
import com.ss.android.common.bus.NotificationListener;

/**
 * Hears the message event of the bus and updates the main screen's message badge with the new
 * count (from the event or, without one, from the message data source).
 */
class MessageReceiver implements NotificationListener {

    final ArticleMainActivity activity;

    MessageReceiver(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object handleEvent(Object... params) {
        NewMessageCountEvent event = null;
        if (params != null) {
            for (Object param : params) {
                if (param instanceof NewMessageCountEvent) {
                    event = (NewMessageCountEvent) param;
                }
            }
        }
        if (event == null) {
            event = ServiceManager.getService(MessageDataSource.class).getData();
        }
        activity.onNewCommentCountChanged(event);
        return null;
    }
}
