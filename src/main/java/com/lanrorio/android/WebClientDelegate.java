/*
 * Browser client factory whose two methods each build a fresh object per call: an error-page web
 * view client, and an article web fragment as the browser fragment. It keeps the provider that
 * created it.
 */
package com.lanrorio.android;

import android.webkit.WebViewClient;

import com.ss.android.BrowserClientFactory;
import com.ss.android.article.base.feature.app.web.ArticleWebFragment;
import com.ss.android.article.base.feature.app.web.WebErrorViewClient;
import com.ss.android.newmedia.activity.browser.BrowserFragmentApi;

class WebClientDelegate implements BrowserClientFactory {
    final BrowserProvider provider;

    WebClientDelegate(BrowserProvider provider) {
        this.provider = provider;
    }

    @Override
    public WebViewClient createWebViewClient() {
        return new WebErrorViewClient();
    }

    @Override
    public BrowserFragmentApi createBrowserClient() {
        return new ArticleWebFragment();
    }
}
