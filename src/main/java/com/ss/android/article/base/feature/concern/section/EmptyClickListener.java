/*
 * Click handler for the button on the empty follow screen. It logs the click under the same event
 * name that showEmptyView logs on show, then opens RecommendConcernActivity from the fragment's
 * activity.
 */
package com.ss.android.article.base.feature.concern.section;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.feature.concern.RecommendConcernActivity;
import com.ss.android.common.event.EventLogger;

class EmptyClickListener implements View.OnClickListener {
    final FollowFragment fragment;

    EmptyClickListener(FollowFragment followFragment) {
        fragment = followFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), RecommendConcernActivity.class);
        EventLogger.onEvent(fragment.activityContext, "follow_play_blank", "click");
        fragment.startActivity(intent);
    }
}
