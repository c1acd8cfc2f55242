/*
 * Completes a row deletion in the history list once the fade-and-collapse animator set started by
 * animateItemRemoval ends. It restores the row view's opacity and drops the item from the
 * fragment's shared items list. It hides the footer if that list is now empty, and only then hands
 * over to the parent listener.
 */
package com.ss.android.article.base.feature.history;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.AnimationHelpers;

class DeleteAnimationListener extends AnimationHelpers.CallbackAnimatorListener {

    final VideoHistoryFragment fragment;
    final View itemView;
    final CellRef item;

    DeleteAnimationListener(VideoHistoryFragment fragment, View view, AnimationHelpers.AnimationFinishCallback callback, View itemView, CellRef item) {
        super(view, callback);
        this.fragment = fragment;
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The row view may later be rebound to another item, so it must not keep the faded-out
        // alpha of 0.
        itemView.setAlpha(1f);
        fragment.items.remove(item);
        if (fragment.items.isEmpty()) {
            fragment.footerHolder.hide();
        }
        super.onAnimationEnd(animator);
    }

}
