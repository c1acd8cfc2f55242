package com.ss.android.newmedia.activity.browser;

/**
 * Browser host whose title-bar operation buttons ("refresh", "copylink", "openwithbrowser") a
 * page may show (1) or hide (any other value).
 */
public interface OperationButtonHost {
    void setOperationButtonVisible(String button, int visible);
}
