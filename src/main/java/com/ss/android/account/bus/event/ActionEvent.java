package com.ss.android.account.bus.event;

/**
 * Posted when the login screen's main action (back/next) is asked for; the shown step handles it.
 */
public class ActionEvent {
}
