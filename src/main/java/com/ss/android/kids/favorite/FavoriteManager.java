/*
 * Static entry points for the favorites table; a null context or article makes each public call do
 * nothing or return false. Adding saves the article and, once the save is done, starts a trim.
 * trimOldest reads the newest 200 rows, and FavoriteTrimCallback then deletes rows older than the
 * last of them.
 */
package com.ss.android.kids.favorite;

import android.content.Context;

import com.alvabex.storage.database.DbManager;
import com.ss.android.article.base.feature.model.Article;

public class FavoriteManager {

    public static void addFavorite(Context context, Article item) {
        if (context != null && item != null) {
            // An article without a hash tag is stored with tag id 0.
            FavoriteTable params = FavoriteTable.newArticleSave(item.getItemKey(),
                    item.hashTag == null ? 0 : item.hashTag.id);
            DbManager.getInstance().saveAsync(context, params, item,
                    new FavoriteDeleteCallback(context));
        }
    }

    public static void removeFavorite(Context context, Article item) {
        if (context != null && item != null) {
            // Albums are matched by tag id, so removing one deletes every row with that tag; other
            // articles are matched by item key.
            FavoriteTable params = item.isKidAlbum() ? FavoriteTable.newTagDelete(item.hashTag.id)
                    : FavoriteTable.newItemKeyDelete(item.getItemKey());
            DbManager.getInstance().deleteAsync(context, params, null);
        }
    }

    public static boolean isFavorite(Context context, Article item) {
        if (context != null && item != null) {
            FavoriteTable table = item.isKidAlbum() ? FavoriteTable.newTagQuery(item.hashTag.id)
                    : FavoriteTable.newItemKeyQuery(item.getItemKey());
            // Queries synchronously and returns true when the load returns any object.
            return DbManager.getInstance().load(context, table) != null;
        }
        return false;
    }

    static void trimOldest(Context context) {
        if (context != null) {
            DbManager.getInstance().loadListAsync(context, FavoriteTable.newLatestPage(200),
                    new FavoriteTrimCallback(context));
        }
    }

    /**
     * Deletes rows whose fav_time is strictly below time.
     */
    static void removeOlderThan(Context context, long time) {
        DbManager.getInstance().deleteAsync(context, FavoriteTable.newOlderThan(time), null);
    }


}
