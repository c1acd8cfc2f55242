/*
 * On click, does nothing while no network is available. Otherwise it makes the pull-refresh view
 * and the loading view visible (0 is View.VISIBLE), calls hideLoading and reloads the content.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.View;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.UIUtils;

class FeedReloadClickListener implements View.OnClickListener {

    final BaseArticleListFragment activity;

    FeedReloadClickListener(BaseArticleListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils2.isNetworkAvailable()) {
            UIUtils.setViewVisibility(activity.pullRefreshView, 0);
            UIUtils.setViewVisibility(activity.loadingView, 0);
            activity.hideLoading();
            activity.refreshContent();
        }
    }

}
