package com.ss.android.article.base.feature.detail2.widget;

import android.view.View;

/**
 * The retry button of the detail error view: shows loading again and passes the tap to the
 * listener the page set.
 */
class RetryListener implements View.OnClickListener {

    final DetailErrorView view;

    RetryListener(DetailErrorView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.retryClickListener != null) {
            view.showLoading();
            view.retryClickListener.onClick(v);
        }
    }
}
