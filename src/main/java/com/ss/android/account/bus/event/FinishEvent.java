package com.ss.android.account.bus.event;

/**
 * Posted when the login flow is over; closeDrawer closes the drawer first (with its animation).
 */
public class FinishEvent {
    public final boolean closeDrawer;

    public FinishEvent(boolean closeDrawer) {
        this.closeDrawer = closeDrawer;
    }
}
