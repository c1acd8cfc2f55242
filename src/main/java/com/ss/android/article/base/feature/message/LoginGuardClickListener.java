/*
 * Click handler that asks the given MessageFragment2 to load messages again, and does nothing
 * while the network is unavailable.
 */
package com.ss.android.article.base.feature.message;

import android.view.View;

import com.bytedance.article.common.network.NetworkUtils2;

class LoginGuardClickListener implements View.OnClickListener{

    final MessageFragment2 fragment;

    LoginGuardClickListener(MessageFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils2.isNetworkAvailable()) {
            fragment.loadMessages();
        }
    }
}
