package com.ss.android.article.base.feature.main;

import android.view.View;

/**
 * The OK button of the "follow someone" panel: after following, the follow list is loaded.
 */
class NoConcernClickListener implements View.OnClickListener {

    final FollowTabFragment owner;

    NoConcernClickListener(FollowTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.requestFollowData();
    }
}
