package com.ss.android.account.activity.mobile;

/**
 * An EventTracker under the name the profile editor uses.
 */
public class LoginEventHelper extends EventTracker {
    public LoginEventHelper(String tag) {
        super(tag);
    }
}
