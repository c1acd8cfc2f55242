/*
 * Runs after the delete collapse started by VideoCardActions. It marks the holder's article as
 * deleted and, in the two UGC video categories, tells the list fragment to recheck its empty
 * state.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.feature.mine.MineVideoActivity;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.feature.user.ugc.UgcVideoListFragment;
import com.ss.android.article.base.ui.AnimationHelpers;

class VideoDeleteEndListener implements AnimationHelpers.AnimationFinishCallback {
    final VideoCardActions cardActions;

    VideoDeleteEndListener(VideoCardActions cardActions) {
        this.cardActions = cardActions;
    }

    @Override
    public void onAnimationFinished(View view, Animator animation, boolean cancelled) {
        // Runs whether or not the animation was cancelled.
        cardActions.holder.cellRef.article.mDeleted = true;
        // Only for categoryType 10 or 11 with a context. The fragment tagged
        // "tag_ugc_video_fragment" is looked up in a UgcActivity or a MineVideoActivity, and a
        // missing fragment is skipped.
        if (cardActions.holder.context != null && (cardActions.holder.categoryType == 10 || cardActions.holder.categoryType == 11))
            if (cardActions.holder.context instanceof UgcActivity) {
                UgcVideoListFragment fragment = (UgcVideoListFragment) ((UgcActivity)cardActions.holder.context).getSupportFragmentManager().findFragmentByTag("tag_ugc_video_fragment");
                if (fragment != null)
                    fragment.refreshEmptyState(false);
            } else
            if (cardActions.holder.context instanceof MineVideoActivity) {
                UgcVideoListFragment fragment = (UgcVideoListFragment) ((MineVideoActivity)cardActions.holder.context).getSupportFragmentManager().findFragmentByTag("tag_ugc_video_fragment");
                if (fragment != null)
                    fragment.refreshEmptyState(false);
            }
    }
}
