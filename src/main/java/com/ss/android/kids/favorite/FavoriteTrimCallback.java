/*
 * Receives the newest favorites read by trimOldest and, when 200 or more came back, deletes every
 * row older than the last one.
 */
package com.ss.android.kids.favorite;

import android.content.Context;

import com.alvabex.storage.database.DbManager;
import com.ss.android.article.base.feature.model.Article;

import java.util.List;

final class FavoriteTrimCallback implements DbManager.ListCallback<Article> {
    final Context context;

    FavoriteTrimCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(List<Article> list) {
        // keeps only the newest 200 favorites
        if (list != null && list.size() >= 200) {
            // Rows come newest first, so this is the oldest one kept, and the strict delete leaves
            // it in place.
            Article item = list.get(list.size() - 1);
            FavoriteManager.removeOlderThan(context, item.mFavTime);
        }
    }
}
