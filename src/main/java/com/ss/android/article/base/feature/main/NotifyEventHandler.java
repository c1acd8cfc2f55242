/*
 * Listens for app lifecycle events on the bus for a back-press handler and logs an app start when
 * the first parameter is Boolean false and the handler still holds an activity; it always returns
 * null.
 */
package com.ss.android.article.base.feature.main;

import com.ss.android.common.bus.NotificationListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.util.ArrayUtils;

class NotifyEventHandler implements NotificationListener {

    final BackPressActivityHandler handler;

    NotifyEventHandler(BackPressActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public Object handleEvent(Object... params) {
        if (handler.activity != null) {
            if (!ArrayUtils.isEmpty(params) && params[0] instanceof Boolean
                    && (!((Boolean) params[0]))) {
                EventLogger.onEvent(handler.activity, "app_start", "enter_launch");
            }
        }
        return null;
    }
}
