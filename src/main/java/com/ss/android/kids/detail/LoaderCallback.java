/*
 * Task callback for KidDetailLoader: the background step fetches and parses the URL, and the post
 * step passes the result to the loader's callback with the request type. A null result is passed
 * on too, and nothing is passed if the callback has been collected.
 */
package com.ss.android.kids.detail;

import com.ss.android.common.task.TaskExecutor;

class LoaderCallback implements TaskExecutor.TaskCallback<String, Integer, Void, Void, ArticleListResponse> {

    final KidDetailLoader owner;

    LoaderCallback(KidDetailLoader owner) {
        this.owner = owner;
    }

    @Override
    public ArticleListResponse doInBackground(String url, Integer type, Void aVoid) {
        return owner.loadArticle(url);
    }

    @Override
    public void onPostExecute(String url, Integer type, Void aVoid, Void aVoid2, ArticleListResponse result) {
        KidDetailLoader.LoadCallback callback = owner.listener.get();
        if (callback != null) {
            callback.onLoaded(result, type);
        }
    }
}
