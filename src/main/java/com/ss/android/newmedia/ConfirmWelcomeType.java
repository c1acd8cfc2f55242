package com.ss.android.newmedia;

/**
 * How the splash asks the user to accept the privacy terms on first run: not at all, with a
 * full-screen welcome dialog, or with a themed alert dialog.
 */
public enum ConfirmWelcomeType {
    NO_WELCOME,
    FULL_SCREEN_WELCOME,
    ALERT_WELCOME
}
