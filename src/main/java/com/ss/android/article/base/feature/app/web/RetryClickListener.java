package com.ss.android.article.base.feature.app.web;

import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * The retry button of the error view: reloads the page the error view covers.
 */
class RetryClickListener implements View.OnClickListener {

    final WebErrorViewClient owner;

    RetryClickListener(WebErrorViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        reload(owner);
    }

    /** Reloads the WebView the error view is attached to. */
    static void reload(WebErrorViewClient owner) {
        View errorView = owner.errorView;
        ViewParent parent = errorView != null ? errorView.getParent() : null;
        if (parent instanceof WebView) {
            owner.errorCode = 0;
            ((WebView) parent).reload();
        }
    }
}
