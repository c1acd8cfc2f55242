/*
 * Receives web view creation, user updates and status, user and comment events so an
 * implementation can pass them on to another receiver.
 */
package com.ss.android.article.base.feature.detail2;

import android.webkit.WebView;

import com.ss.android.account.model.AccountUser;

public interface DetailReporter {
    void forwardWebViewCreated(WebView webView);
    void forwardUserUpdated(AccountUser user);
    void forwardStatusEvent(String label, int group, int item, int adId, int logPassThrough, String jsonStat);
    void forwardUserEvent(String action, int gid, int uid, String jsonStat);
    void forwardCommentEvent(String action, String label, long cid, int source);
}
