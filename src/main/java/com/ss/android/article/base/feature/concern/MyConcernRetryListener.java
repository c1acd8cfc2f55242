/*
 * Retry handler for the detail page's error view: when the network is available it calls
 * refreshIfNeeded, which reloads only under its own conditions, and offline taps do nothing.
 */
package com.ss.android.article.base.feature.concern;

import android.view.View;

import com.bytedance.article.common.network.NetworkUtils2;

class MyConcernRetryListener implements View.OnClickListener {

    final MyConcernDetailActivity activity;

    MyConcernRetryListener(MyConcernDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils2.isNetworkAvailable()) {
            activity.refreshIfNeeded();
        }
    }
}
