/*
 * Second half of the favorite sync started when an album article is recorded in history.
 */
package com.ss.android.kids.history;

import android.content.Context;

import com.alvabex.storage.database.DbManager;
import com.alvabex.storage.database.DbTable;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.kids.favorite.FavoriteTable;

final class FavoriteSyncCallback implements DbManager.SingleCallback<Article> {
    final Article article;
    final Context context;

    FavoriteSyncCallback(Article article, Context context) {
        this.article = article;
        this.context = context;
    }

    @Override
    public void onResult(Article result) {
        // A null result means no favorite row was found for the tag, so nothing is written; only
        // found favorites are refreshed with the article, with no completion callback.
        if (result != null) {
            DbTable favoriteTable = FavoriteTable.newTagUpdate(article.hashTag.id);
            DbManager.getInstance().saveAsync(context, favoriteTable, article, null);
        }
    }
}
