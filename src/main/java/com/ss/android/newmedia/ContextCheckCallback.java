/*
 * Network checker for LogSender that ignores both the context it gets and the stored application,
 * and answers from the global NetworkState.
 */
package com.ss.android.newmedia;

import android.content.Context;

import com.bytedance.article.common.network.NetworkState;
import com.bytedance.frameworks.baselib.log.LogSender;

class ContextCheckCallback implements LogSender.NetworkChecker {
    final NewMediaApplication app;

    ContextCheckCallback(NewMediaApplication newMediaApplication) {
        app = newMediaApplication;
    }

    @Override
    public boolean isNetworkAvailable(final Context context) {
        // Reads the shared NetworkState, which initVersionInfo sets up through NetworkState.init
        // before this checker is registered.
        return NetworkState.isNetworkAvailable();
    }
}
