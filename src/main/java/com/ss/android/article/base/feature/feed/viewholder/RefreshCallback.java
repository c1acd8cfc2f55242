/*
 * Reloads the subscribed users into the panel each time the account-changed event it is registered
 * for fires, and returns null.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import com.ss.android.common.bus.NotificationListener;

class RefreshCallback implements NotificationListener {
    final PgcUserPanel owner;

    RefreshCallback(PgcUserPanel owner) {
        this.owner = owner;
    }

    @Override
    public Object handleEvent(Object... args) {
        owner.refreshUsers();
        return null;
    }
}
