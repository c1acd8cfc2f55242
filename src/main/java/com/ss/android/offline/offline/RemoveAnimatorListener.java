/*
 * Ends a row's delete animation by taking the video out of the fragment's items and refreshing the
 * adapter, then lets the base listener run its finish callback.
 */
package com.ss.android.offline.offline;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.article.base.ui.AnimationHelpers;

/**
 * End of the delete animation of an OfflineFragment row: the item leaves the list.
 */
class RemoveAnimatorListener extends AnimationHelpers.CallbackAnimatorListener {
    final OfflineFragment fragment;
    final View v;
    final OfflineVideo offlineVideo;

    RemoveAnimatorListener(OfflineFragment fragment, View targetView, AnimationHelpers.AnimationFinishCallback callback,
                           View v, OfflineVideo offlineVideo) {
        super(targetView, callback);
        this.fragment = fragment;
        this.v = v;
        this.offlineVideo = offlineVideo;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Resets the row view's alpha so that, when the view is reused for another item, it is
        // drawn opaque.
        v.setAlpha(1);
        // Removes by object, not by position, so the right item goes even if positions shifted
        // during the animation.
        fragment.items.remove(offlineVideo);
        fragment.adapter.notifyDataSetChanged();
        // Called last, so the finish callback sees the list already updated.
        super.onAnimationEnd(animation);
    }
}
