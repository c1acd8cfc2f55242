/*
 * Lifecycle callback that unregisters the owning WebErrorViewClient's refresh listener from the
 * event bus when the host is destroyed.
 */
package com.ss.android.article.base.feature.app.web;

import com.ss.android.common.app.LifecycleCallback;
import com.ss.android.common.bus.EventBus;
import com.ss.android.ripple.compat.DialogFactory;

class RetryListener extends LifecycleCallback.Adapter {

    final WebErrorViewClient owner;
    RetryListener(WebErrorViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(DialogFactory.eventType, owner.refreshCallback);
    }
}
