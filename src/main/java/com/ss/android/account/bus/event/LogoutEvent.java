package com.ss.android.account.bus.event;

/**
 * Posted on the EventBus when a logout finished: success, or the server's error code and
 * message (1037: a password must be set first).
 */
public class LogoutEvent {
    public final boolean success;
    public final int errorCode;
    public final String errorMessage;

    public LogoutEvent(boolean success, int errorCode, String errorMessage) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
