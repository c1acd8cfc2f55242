package com.ss.android.account.bus.event;

/**
 * Posted by a login step that wants the previous step back.
 */
public class RequestBackEvent {
}
