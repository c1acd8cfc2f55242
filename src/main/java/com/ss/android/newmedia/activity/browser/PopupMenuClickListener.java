/*
 * Handles picks from the more menu by acting on the current web view URL: open it externally, copy
 * it or reload the page, each delegated to the activity.
 */
package com.ss.android.newmedia.activity.browser;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.ss.android.common.R;

class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {

	final BrowserActivity activity;
	
	PopupMenuClickListener(BrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		WebView webView = activity.getWebView();
        if (webView != null) {
            int id = item.getItemId();
            String url = webView.getUrl();
            if (id == R.id.openwithbrowser) {
                activity.openUrlExternally(url);
            } else if (id == R.id.copylink) {
                activity.copyLink(url);
            } else if (id == R.id.refresh) {
                activity.refreshPage();
            }
        }
        // The pick is reported as handled even when the web view is not ready and nothing was
        // done.
        return true;
	}

}
