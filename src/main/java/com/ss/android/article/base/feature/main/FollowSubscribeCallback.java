/*
 * Finishes one follow toggle started from the empty-follow panel. It waits for the subscribe
 * result for that user's entry, undoes the state change made at click time if the request failed,
 * restores the cell's follow button and removes itself from the manager.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.subscribe.manager.SubscribeManager;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeEvent;

class FollowSubscribeCallback implements SubscribeManager.SubscribeCallback {

    final NoConcernFollowPanel panel;
    final PgcUser pgcUser;
    final NoConcernFollowPanel.ItemHolder holder;
    final SubscribeManager subscribeManager;

    FollowSubscribeCallback(NoConcernFollowPanel panel, PgcUser pgcUser, NoConcernFollowPanel.ItemHolder holder, SubscribeManager subscribeManager) {
        this.panel = panel;
        this.pgcUser = pgcUser;
        this.holder = holder;
        this.subscribeManager = subscribeManager;
    }

    @Override
    public void onSubscribeResult(SubscribeEvent subscribeEvent) {
        // Any status counts, success or failure, with an EntryItem payload. Any other event leaves
        // the callback registered.
        if (subscribeEvent != null && subscribeEvent.data != null
                && subscribeEvent.data instanceof EntryItem) {
            // Each toggle registers its own callback, so results for other users' entries are
            // skipped here and handled by theirs.
            if (((EntryItem) subscribeEvent.data).mId == pgcUser.entry.mId) {
                // A failed request takes back the flip made at click time.
                if (subscribeEvent.errorCode != 0) {
                    pgcUser.entry.setSubscribed(!pgcUser.entry.isSubscribed());
                    holder.bind(pgcUser);
                }
                // Runs on success and failure alike, swapping the spinner shown at click time back
                // for the follow button.
                UIUtils.setViewVisibility(holder.followView, View.VISIBLE);
                UIUtils.setViewVisibility(holder.loadingView, View.INVISIBLE);

                // Unregistering stops later results for the same entry from touching this cell
                // again.
                subscribeManager.removeCallback(this);
            }
        }
    }
}
