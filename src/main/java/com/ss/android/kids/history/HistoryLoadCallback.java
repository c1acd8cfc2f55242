/*
 * Delivers one page of history results to the activity, along with the page time the query was
 * made for.
 */
package com.ss.android.kids.history;

import com.alvabex.storage.database.DbManager;
import com.ss.android.article.base.feature.model.Article;

import java.util.List;

class HistoryLoadCallback implements DbManager.ListCallback<Article> {
    final KidHistoryActivity activity;
    final long pageTime;

    HistoryLoadCallback(KidHistoryActivity activity, long pageTime) {
        this.activity = activity;
        this.pageTime = pageTime;
    }

    @Override
    public void onResult(List<Article> result) {
        if (activity.firstLoadDone) {// after the first load, results are applied with a short delay
            activity.recyclerView.postDelayed(new PostLoadRunnable(this, result), 200);
        } else {
            activity.onHistoryLoaded(pageTime, result);
        }
        // Set after the branch, so only the very first result is applied at once; every later one,
        // refreshes included, waits 200 ms.
        activity.firstLoadDone = true;
    }
}
