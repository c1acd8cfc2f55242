package com.ss.android.article.base.feature.app.web;

import android.view.View;

import com.ss.android.common.bus.NotificationListener;

/**
 * Registered while the error view shows: when the network comes back the page is reloaded.
 */
class NetworkRefreshListener implements NotificationListener {

    final WebErrorViewClient owner;

    NetworkRefreshListener(WebErrorViewClient owner) {
        this.owner = owner;
    }

    @Override
    public Object handleEvent(Object... params) {
        if (owner.errorView != null && owner.errorView.getVisibility() == View.VISIBLE) {
            RetryClickListener.reload(owner);
        }
        return null;
    }
}
