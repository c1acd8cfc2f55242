/*
 * Operations the activity needs from the browser fragment it hosts.
 */
package com.ss.android.newmedia.activity.browser;

import android.webkit.WebView;

public interface BrowserFragmentApi {
	void setActive(boolean active);
	boolean isWebViewReady();

	WebView getWebView();

	void reload();
}
