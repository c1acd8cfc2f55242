/*
 * Reacts to the end of a feed animation. When it was not canceled, it drops the adapter's
 * animation record for the view, caches whether a placeholder cell is present, and refreshes the
 * fragment if its view is valid. A canceled animation leaves all of this state unchanged.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.ui.AnimationHelpers;

class FeedAnimatorListener implements AnimationHelpers.AnimationFinishCallback {

    final BaseArticleListFragment activity;

    FeedAnimatorListener(BaseArticleListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationFinished(View targetView,
                                    Animator animation, boolean canceled) {
        if (!canceled) {
            // The adapter may not exist yet. hadPlaceholderCell is still recomputed.
            if (activity.feedAdapter != null) {
                activity.feedAdapter.removeAnimation(targetView);
            }
            activity.hadPlaceholderCell = activity.hasPlaceholderCell();
            activity.refreshIfViewValid();
        }
    }

}
