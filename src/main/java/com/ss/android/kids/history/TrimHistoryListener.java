/*
 * Completes the article history trim from the newest 200 watch times.
 */
package com.ss.android.kids.history;

import android.content.Context;

import com.alvabex.storage.database.DbManager;
import com.ss.android.article.base.feature.model.Article;

import java.util.List;

final class TrimHistoryListener implements DbManager.ListCallback<Article> {
    final Context context;

    TrimHistoryListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(List<Article> result) {
        // Fewer than 200 rows means the cap is not reached; otherwise rows watched before the
        // 200th newest are deleted, and ties with it remain.
        if (result != null && result.size() >= 200) {
            Article boundary = result.get(result.size() - 1);
            ArticleHistoryManager.deleteBefore(context, boundary.mWatchTime);
        }
    }
}
