/*
 * Handles a row tap on the concern detail list: it records the tapped index and the user's
 * subscription state on the activity, then opens either the UGC page or a profile page depending
 * on the activity's list type. The recorded state is what refreshIfNeeded compares on the next
 * onResume.
 */
package com.ss.android.article.base.feature.concern;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.adapter.BaseListAdapter;

class ConcernItemClickListener implements BaseListAdapter.ItemClickListener{

    final MyConcernDetailActivity activity;

    ConcernItemClickListener(MyConcernDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 进入 UGC 个人界面
     */
    @Override
    public void onItemClick(View v, int position) {
        // Taps are ignored when the list is null or the row is null; a position outside the list
        // makes get throw.
        if (activity.users != null && activity.users.get(position) != null) {
            activity.clickedPosition = position;
            PgcUser pgcUser = activity.users.get(position);
            // Snapshot taken before leaving; on return refreshIfNeeded compares it with
            // SubscribedVideoPgcManager to detect a follow change.
            activity.clickedSubscribed = pgcUser.entry.isSubscribed();
            // Only the my-concern mode opens the UGC page with source "feed"; fans and following
            // open a profile intent with the user's id, name and avatar and an empty last
            // argument.
            if (activity.type == MyConcernDetailActivity.START_FOR_MY) {
                UgcActivity.start(activity, pgcUser, "feed");
            } else {
                Intent intent = AppData.getInstance().createProfileIntent(activity, pgcUser.userId, pgcUser.name, pgcUser.avatarUrl, "");
                activity.startActivity(intent);
            }
        }
    }
}
