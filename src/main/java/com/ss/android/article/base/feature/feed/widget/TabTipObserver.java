/*
 * One-shot listener for the settings-loaded event: it posts message 1 to the controller's handler,
 * then unregisters itself so that later loads are ignored.
 */
package com.ss.android.article.base.feature.feed.widget;

import com.ss.android.common.bus.EventBus;
import com.ss.android.common.bus.NotificationListener;
import com.ss.android.newmedia.AppConstants;

class TabTipObserver implements NotificationListener {
    final TabTipController tipController;
    
    TabTipObserver(TabTipController controller){
        this.tipController = controller;
    }

    @Override
    public Object handleEvent(Object... params) {
        tipController.handler.sendEmptyMessage(1);
        EventBus.unregister(AppConstants.EVENT_APP_SETTINGS_LOADED, this);
        return null;
    }

}
