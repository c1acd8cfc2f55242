/*
 * Text input callback that opens the submitted text as a URL in the fragment's activity through
 * UrlOpener.
 */
package com.ss.android.article.base.feature.developer;

import com.ss.android.newmedia.util.UrlOpener;

class LogCallback implements DeveloperFragment.TextInputCallback {
    final DeveloperFragment fragment;

    LogCallback(final DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextSubmitted(final String text) {
        UrlOpener.openUrl(fragment.activity, text);
    }
}
