package com.ss.android.newmedia.app;

/**
 * Activity hosting a browser page; the page may turn off the host's swipe-back gesture (for
 * example while it scrolls sideways itself).
 */
public interface BrowserHost {
    void disableSwipe();
}
