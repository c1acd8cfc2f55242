package com.ss.android.newmedia.browser;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

/**
 * A download started by the page (a link the WebView cannot show) goes to the fragment's download
 * dialog, named after the file.
 */
class WebDownloadListener implements DownloadListener {
    final BrowserFragment fragment;

    WebDownloadListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        fragment.openAdDialog(url, fileName, fragment.downloadAppExtra, fragment.downloadAppLogExtra, fragment.hashCode());
    }
}
