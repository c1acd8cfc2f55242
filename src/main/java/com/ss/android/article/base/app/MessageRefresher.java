/*
 * Runnable that clears the registered MessageDataSource by setting its data to null.
 */
package com.ss.android.article.base.app;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.article.base.feature.message.MessageDataSource;

class MessageRefresher implements Runnable {
    final AppData owner;

    MessageRefresher(AppData owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServiceManager.getService(MessageDataSource.class).setData(null);
    }
}
