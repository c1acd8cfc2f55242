/*
 * Click handler for the follow tab's right title text. It logs a follow/click_recommend event,
 * then starts RecommendConcernActivity through the owning fragment, using that fragment's activity
 * as the intent's context.
 */
package com.ss.android.article.base.feature.main;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.feature.concern.RecommendConcernActivity;
import com.ss.android.common.event.EventLogger;

class RecommendConcernClickListener implements View.OnClickListener {
    final FollowTabFragment owner;

    RecommendConcernClickListener(final FollowTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(owner.getActivity(), RecommendConcernActivity.class);
        EventLogger.onEvent(owner.getActivity(), "follow", "click_recommend");
        owner.startActivity(intent);
    }
}
