package com.ss.android.common.bus;

/**
 * Receives the events posted on EventBus (and the actions comment views pass on): params[0] is
 * usually the EventBus.EventType, followed by the event's values. The return value is for
 * direct callers; EventBus ignores it.
 */
public interface NotificationListener {
    Object handleEvent(Object... params);
}
