package com.ss.android.newmedia.activity.browser;

/**
 * Browser host told about browser events a page sends through the JS bridge (type and value).
 */
public interface BrowserEventHandler {
    void onBrowserEvent(String type, int value);
}
