/*
 * Records watched articles in the history table and keeps that table bounded. Each save is
 * asynchronous and, once done, starts a trim that keeps roughly the 200 most recent rows. Album
 * articles also refresh their favorite entry, but only when the favorite lookup for their tag
 * returns a row. Reads by tag are synchronous.
 */
package com.ss.android.kids.history;

import android.content.Context;

import com.alvabex.storage.database.DbManager;
import com.alvabex.storage.database.DbTable;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.kids.favorite.FavoriteTable;

public class ArticleHistoryManager {

    public static void record(Context context, Article article) {
        if (context == null || article == null) {
            return;
        }

        // Articles without a hash tag are keyed with tag id 0.
        DbTable table = ArticleHistoryTable.forItem(article.getItemKey(),
                article.hashTag == null ? 0 : article.hashTag.id);

        DbManager.getInstance().saveAsync(context, table, article,
                new TrimAfterInsertCallback(context));

        if (article.isKidAlbum()) {
            syncFavorite(context, article);
        }
    }

    private static void syncFavorite(Context context, Article article) {
        DbTable favoriteTable = FavoriteTable.newTagQuery(article.hashTag.id);
        DbManager.getInstance().loadAsync(context, favoriteTable, new FavoriteSyncCallback(article, context));
    }

    static void trimToMaxCount(Context context) {
        // Loads up to the 200 newest rows; TrimHistoryListener then deletes anything watched
        // before the last of them.
        DbManager.getInstance().loadListAsync(context,
                ArticleHistoryTable.forRecent(200), new TrimHistoryListener(context));
    }

    static void deleteBefore(Context context, long minWatchTime) {
        DbManager.getInstance().deleteAsync(context, ArticleHistoryTable.forWatchTimeBefore(minWatchTime), null);
    }

    public static Article getArticle(Context context, long tagId) {
        return DbManager.getInstance().load(context, ArticleHistoryTable.forTag(tagId));
    }
}
