package com.ss.android.article.base.feature.subscribe.model;

/**
 * Result of a subscribe or unsubscribe request: the entry (data) and 0 or an error code.
 */
public class SubscribeEvent {

    public final Object data;
    public final int errorCode;

    public SubscribeEvent(Object data, int errorCode) {
        this.data = data;
        this.errorCode = errorCode;
    }
}
