/*
 * Maps throttled clicks on the tool bar's write-comment area, comment button and share button to
 * the matching actionListener method. Nothing happens when no listener is set or when the view id
 * matches none of them.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.view.View;

import com.ss.android.account.helper.ThrottledClickListener;
import com.ss.android.article.base.AppResources;

class ToolBarClickListener extends ThrottledClickListener {

    final DetailToolBar toolBar;

    ToolBarClickListener(DetailToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onSafeClick(View v) {
        if (toolBar.actionListener != null) {
            int viewId = v.getId();
            if (viewId == AppResources.IdRes.detail_toolbar_write_comment_layout) {
                toolBar.actionListener.onWriteCommentClicked();
            } else if (viewId == AppResources.IdRes.detail_toolbar_comment) {
                toolBar.actionListener.onCommentClicked();
            } else if (viewId == AppResources.IdRes.detail_toolbar_share) {
                toolBar.actionListener.onShareClicked();
            }
        }
    }
}
