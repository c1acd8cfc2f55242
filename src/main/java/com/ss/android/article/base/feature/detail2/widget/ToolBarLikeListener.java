package com.ss.android.article.base.feature.detail2.widget;

import com.ss.android.article.base.ui.like.LikeButton;
import com.ss.android.article.base.ui.like.LikeListener;

/**
 * Like and unlike both report onLikeCountClicked, the tool bar's like action, with no state. The
 * receiver must work out the toggled state itself.
 */
class ToolBarLikeListener implements LikeListener {

    final DetailToolBar toolBar;

    ToolBarLikeListener(DetailToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onLike(LikeButton button) {
        if (toolBar.actionListener != null) {
            toolBar.actionListener.onLikeCountClicked();
        }
    }

    @Override
    public void onUnlike(LikeButton button) {
        if (toolBar.actionListener != null) {
            toolBar.actionListener.onLikeCountClicked();
        }
    }
}
