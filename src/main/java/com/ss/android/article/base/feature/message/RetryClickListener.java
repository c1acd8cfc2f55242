/*
 * Click handler for the retry button of the no-data view. It restarts the message load when the
 * network is available and does nothing otherwise.
 */
package com.ss.android.article.base.feature.message;

import android.view.View;

import com.bytedance.article.common.network.NetworkUtils2;

class RetryClickListener implements View.OnClickListener {
    final MessageFragment2 fragment;

    RetryClickListener(MessageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils2.isNetworkAvailable()) {
            fragment.loadMessages();
        }
    }
}
