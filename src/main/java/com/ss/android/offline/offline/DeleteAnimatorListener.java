/*
 * Finishes a row deletion once its fade-and-shrink animation ends, by dropping the video from the
 * fragment's list and redrawing the adapter.
 */
package com.ss.android.offline.offline;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.article.base.ui.AnimationHelpers;

class DeleteAnimatorListener extends AnimationHelpers.CallbackAnimatorListener {
    final CacheListFragment fragment;
    final View v;
    final OfflineVideo offlineVideo;

    DeleteAnimatorListener(final CacheListFragment fragment, View targetView, AnimationHelpers.AnimationFinishCallback callback, final View v, final OfflineVideo offlineVideo) {
        super(targetView, callback);
        this.fragment = fragment;
        this.v = v;
        this.offlineVideo = offlineVideo;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Alpha is set back to 1 because the RecyclerView may bind this same view to another row.
        v.setAlpha(1);
        // Removed by object, not by index, so a shifted position cannot remove the wrong row.
        fragment.items.remove(offlineVideo);
        // This is a full change notification, which is the only kind EmptyStateObserver handles.
        fragment.adapter.notifyDataSetChanged();
        super.onAnimationEnd(animation);
    }
}
