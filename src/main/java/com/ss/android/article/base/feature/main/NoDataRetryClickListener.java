package com.ss.android.article.base.feature.main;

import android.view.View;

/**
 * The retry button of the follow tab's empty view.
 */
class NoDataRetryClickListener implements View.OnClickListener {

    final FollowTabFragment owner;

    NoDataRetryClickListener(FollowTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.requestFollowData();
    }
}
