/*
 * Completes a removal animation for a DiggFragment cell. When the animator ends, it restores the
 * child view's alpha and drops the cell from the fragment's item list. It shows the empty view if
 * the list is now empty, then lets the base listener handle the end.
 */
package com.ss.android.article.base.feature.digg;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.AnimationHelpers;

class RemoveItemAnimatorListener extends AnimationHelpers.CallbackAnimatorListener {
    final DiggFragment controller;
    final View view;
    final CellRef item;
    RemoveItemAnimatorListener(DiggFragment controller, View view, AnimationHelpers.AnimationFinishCallback callback, View child, CellRef item) {
        super(view, callback);
        this.controller = controller;
        // The superclass receives view, while this class keeps child, which is the view whose
        // alpha is restored.
        this.view = child;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Restores full opacity once the animation no longer drives the view.
        view.setAlpha(1.f);
        controller.items.remove(item);
        if (controller.items.isEmpty())
            controller.showActivityEmptyView();

        super.onAnimationEnd(animation);
    }
}
