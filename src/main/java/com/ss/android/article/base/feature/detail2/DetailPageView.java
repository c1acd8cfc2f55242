/*
 * Combined contract for a detail page: it merges the base detail view, comment, detail-info and
 * action callbacks, and adds loading and empty states, visibility, back handling and click
 * handlers for the page's buttons.
 */
package com.ss.android.article.base.feature.detail2;

import com.ss.android.action.comment.dialog.CommentDialog;
import com.ss.android.article.base.feature.detail.presenter.CommentPresenter;
import com.ss.android.article.base.feature.detail2.widget.DetailActionCallback;

public interface DetailPageView extends CommentDialog.CommentItemListener, CommentPresenter.DetailInfoProvider, DetailBaseView, DetailActionCallback {
    void setLoading(boolean loading);
    void setEmpty(boolean empty);
    boolean isVisible();
    void handleBackPressed(boolean force);
    void onBackClicked();
    void onMoreClicked();
    void onCloseAllWebpageClicked();
    void onPgcLayoutClicked();
    void onWriteCommentClicked();
    void onCommentClicked();
    void onLikeCountClicked();
    void onShareClicked();
}
