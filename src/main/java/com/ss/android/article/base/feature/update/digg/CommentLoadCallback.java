package com.ss.android.article.base.feature.update.digg;

import com.ss.android.common.task.TaskExecutor;

/**
 * Loads one page of an update's comments in the background and hands it to the view.
 */
class CommentLoadCallback implements TaskExecutor.TaskCallback<Long, UpdateDetailView.CommentPageRequest, Void, Void, Boolean> {
    final UpdateDetailView view;

    CommentLoadCallback(UpdateDetailView view) {
        this.view = view;
    }

    @Override
    public Boolean doInBackground(Long updateId, UpdateDetailView.CommentPageRequest request, Void extra) {
        return UpdateDetailView.loadCommentPage(view.context, request);
    }

    @Override
    public void onPostExecute(Long updateId, UpdateDetailView.CommentPageRequest request, Void extra,
            Void extra2, Boolean result) {
        view.onCommentLoaded(request, result != null && result);
    }
}
