package com.ss.android.common.app;

/**
 * A page that tells whether its views exist and whether it is showing.
 */
public interface ViewStateHost {
    boolean isViewCreated();

    /**
     * True while the page is resumed, so its views (web views included) may be updated.
     */
    boolean isWebViewReady();
}
