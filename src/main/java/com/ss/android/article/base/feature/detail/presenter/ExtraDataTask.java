/*
 * Runs an ExtraDataRequest's load on a worker thread, then hands the request and its outcome back
 * to the listener held in the loader's listenerRef. That reference is the only state shared with
 * the loader.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.common.task.TaskExecutor;

/**
 * Backs loadExtraData: loads the request in the background and reports whether it worked.
 */
class ExtraDataTask implements TaskExecutor.TaskCallback<String, ExtraDataRequest, Void, Void, Boolean> {

    final ArticleDetailLoader presenter;

    ExtraDataTask(ArticleDetailLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public Boolean doInBackground(String key, ExtraDataRequest request, Void extra) {
        // A null request, a false load and any thrown exception all come back as false, so a
        // failing load never escapes the worker.
        try {
            return request != null && request.load();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onPostExecute(String key, ExtraDataRequest request, Void extra, Void extra2, Boolean result) {
        ArticleDetailLoader.DetailLoadListener listener =
                presenter.listenerRef.get();
        // When the reference has been cleared, no one is told. A null result counts as a failure.
        if (listener != null) {
            listener.onExtraLoaded(request, result != null && result);
        }
    }
}
