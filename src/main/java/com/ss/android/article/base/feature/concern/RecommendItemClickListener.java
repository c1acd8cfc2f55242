/*
 * Turns a tap on a recommended-account row into an opened account page, saving the row index in
 * the activity first.
 */
package com.ss.android.article.base.feature.concern;

import android.view.View;

import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.adapter.BaseListAdapter;

/**
 * Opens the clicked recommended account's page and records the row, so that
 * RecommendConcernActivity.refreshAdapter redraws its follow state on return.
 */
class RecommendItemClickListener implements BaseListAdapter.ItemClickListener {

    final RecommendConcernActivity activity;

    RecommendItemClickListener(RecommendConcernActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        // A tap does nothing when the list is not loaded yet or the position is stale or out of
        // range.
        if (activity.users == null || position < 0 || position >= activity.users.size()) {
            return;
        }
        PgcUser pgcUser = activity.users.get(position);
        if (pgcUser != null) {
            // Set before the page starts; a null entry leaves the earlier index in place.
            activity.clickedPosition = position;
            UgcActivity.start(activity, pgcUser, "feed");
        }
    }
}
