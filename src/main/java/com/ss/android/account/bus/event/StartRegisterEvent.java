package com.ss.android.account.bus.event;

/**
 * Posted by a login step that starts the registration of a new number.
 */
public class StartRegisterEvent {
}
