package com.ss.android.newmedia.browser;

import com.ss.android.common.ui.view.FullscreenVideoFrame;

/**
 * Back pressed while a page shows its full-screen video: leaves full screen the way the page
 * would (the chrome client hides the custom view).
 */
class FullscreenFrameListener implements FullscreenVideoFrame.Listener {
    final BrowserFragment fragment;

    FullscreenFrameListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackPressed() {
        if (fragment.chromeClient != null && fragment.customView != null) {
            fragment.chromeClient.onHideCustomView();
        }
    }
}
