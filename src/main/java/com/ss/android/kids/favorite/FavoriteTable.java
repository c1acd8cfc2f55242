/*
 * Describes the favorite table, with one row per item_key plus a tag_key and a fav_time, and turns
 * each instance into a single operation. A factory method sets queryType and only the parameters
 * that operation reads. Each DbTable override then branches on queryType to fill insert values,
 * update conditions, query or delete clauses, or the object read from a row. Hooks for other
 * operation types do nothing for that instance.
 */
package com.ss.android.kids.favorite;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvabex.storage.database.DbTable;
import com.alvabex.storage.database.args.DeleteArgs;
import com.alvabex.storage.database.args.QueryArgs;
import com.alvabex.storage.database.args.UpdateArgs;
import com.alvabex.storage.database.util.SelectionArgs;
import com.ss.android.article.base.feature.model.Article;

public class FavoriteTable extends DbTable {

    //type
    private int queryType;

    //parameters
    private String key;
    private long tagId;
    /**
     * Holds the paging cursor for type 0 and the cutoff for type 3.
     */
    private long time;
    /**
     * Row limit for types 0 and 2.
     */
    private int count;

    /**
     * Each instance declares the same three columns, and item_key as primary key allows at most
     * one row per key. The codes are: 0 recent page, 1 save, 2 newest page for trimming, 3 delete
     * older, 4 and 5 delete by key or by tag, 6 and 7 query by key or by tag, and 8 update by tag.
     */
    private FavoriteTable(boolean isWrite) {
        super("favorite", Article.class, isWrite);
        addColumn("item_key", "VARCHAR PRIMARY KEY NOT NULL");
        addColumn("tag_key", "VARCHAR NOT NULL");
        addColumn("fav_time", "INTEGER NOT NULL DEFAULT 0");
    }

    static FavoriteTable newRecentPage(int count, long time) {
        FavoriteTable table = new FavoriteTable(true);
        table.queryType = 0;
        table.count = count;
        table.time = time;
        return table;
    }

    static FavoriteTable newArticleSave(String key, long tagId) {
        FavoriteTable table = new FavoriteTable(true);
        table.queryType = 1;
        table.key = key;
        table.tagId = tagId;
        return table;
    }

    /**
     * Reads up to count rows with fav_time above 0, newest first; FavoriteTrimCallback uses the
     * last one as its cutoff.
     */
    static FavoriteTable newLatestPage(int count) {
        FavoriteTable table = new FavoriteTable(false);
        table.queryType = 2;
        table.count = count;
        return table;
    }

    static FavoriteTable newOlderThan(long time) {
        FavoriteTable table = new FavoriteTable(false);
        table.queryType = 3;
        table.time = time;
        return table;
    }

    static FavoriteTable newItemKeyDelete(String key) {
        FavoriteTable table = new FavoriteTable(false);
        table.queryType = 4;
        table.key = key;
        return table;
    }

    static FavoriteTable newTagDelete(long tagId) {
        FavoriteTable table = new FavoriteTable(false);
        table.queryType = 5;
        table.tagId = tagId;
        return table;
    }

    static FavoriteTable newItemKeyQuery(String key) {
        FavoriteTable table = new FavoriteTable(false);
        table.queryType = 6;
        table.key = key;
        return table;
    }

    public static FavoriteTable newTagQuery(long tagId) {
        FavoriteTable table = new FavoriteTable(false);
        table.queryType = 7;
        table.tagId = tagId;
        return table;
    }

    public static FavoriteTable newTagUpdate(long tagId) {
        FavoriteTable table = new FavoriteTable(false);
        table.queryType = 8;
        table.tagId = tagId;
        return table;
    }

    @Override
    protected void writeValues(ContentValues values, Object item) {
        Article article = (Article)item;
        fillValues(values, article);
    }

    protected void fillValues(ContentValues values, Article item) {
        super.writeValues(values, item);
        // The base values are written first, so these puts take precedence over any same-named
        // values it wrote.
        if (queryType == 1) {
            values.put("item_key", item.getItemKey());
            values.put("tag_key", item.hashTag == null ? 0 : item.hashTag.id);
            values.put("fav_time", System.currentTimeMillis());
        } else if (queryType == 8) {
            values.put("item_key", item.getItemKey());
        }
    }

    @Override
    protected void writeValuesWhere(UpdateArgs update, ContentValues values, Object where) {
        Article article = (Article)where;
        fillWriteCondition(update, values, article);
    }

    protected void fillWriteCondition(UpdateArgs update, ContentValues values, Article article) {
        // The time is stamped before the base call, so the article handed on already holds the new
        // time.
        article.mFavTime = System.currentTimeMillis();
        super.writeValuesWhere(update, values, article);
        if (queryType == 1) {
            // An album save matches its row by tag id, and any other save matches by item key.
            if (article.isKidAlbum()) {
                update.whereClause = "tag_key=?";
                update.whereArgs = SelectionArgs.of(tagId);
            } else {
                update.whereClause = "item_key=?";
                update.whereArgs = SelectionArgs.of(key);
            }
            // Writing fav_time moves the updated row to the front of the fav_time descending
            // pages.
            values.put("fav_time", article.mFavTime);
        } else if (queryType == 8) {
            update.whereClause = "tag_key=?";
            update.whereArgs = SelectionArgs.of(tagId);
        }
    }

    @Override
    protected void buildQuery(QueryArgs query) {
        if (queryType == 0) {
            query.orderBy = "fav_time DESC";
            query.limit = String.valueOf(count);
            // A zero time means no cursor, so the page starts at the newest row. For example, a
            // last fav_time of 1000 yields the newest rows below 1000.
            if (time > 0) {
                query.selection = "fav_time<?";
                query.selectionArgs = SelectionArgs.of(time);
            }
        } else if (queryType == 2) {
            query.orderBy = "fav_time DESC";
            query.limit = String.valueOf(count);
            query.selection = "fav_time>?";
            // Rows still holding the column default of 0 are skipped.
            query.selectionArgs = SelectionArgs.of(0L);
        } else if (queryType == 6) {
            query.selection = "item_key=?";
            query.selectionArgs = SelectionArgs.of(key);
        } else if (queryType == 7) {
            query.selection = "tag_key=?";
            query.selectionArgs = SelectionArgs.of(tagId);
        }
    }

    /**
     * The row's fav_time is the paging cursor; type 8 rewrites an album row's JSON from its
     * history without touching fav_time, so the article takes fav_time from the row.
     */
    @Override
    protected Object readJson(Cursor cursor) {
        Article item = (Article) super.readJson(cursor);
        item.mFavTime = cursor.getLong(cursor.getColumnIndex("fav_time"));
        return item;
    }

    @Override
    protected Object readDefault(Cursor cursor) {
        return parseArticle(cursor);
    }

    protected Article parseArticle(Cursor cursor) {
        Article item;
        // Type 2 rows become placeholder articles carrying only fav_time, which is all the trim
        // step reads.
        if (queryType == 2) {
            long favTime = cursor.getLong(cursor.getColumnIndex("fav_time"));
            item = new Article(0L, 0L, 0);
            item.mFavTime = favTime;
        } else if (queryType == 6 || queryType == 7){
            item = new Article(0L, 0L, 0);
        } else {
            item = null;
        }
        return item;
    }

    @Override
    protected void buildDelete(DeleteArgs delete) {
        // The comparison is strict, so the row holding the cutoff time itself is kept.
        if (queryType == 3) {
            delete.whereClause = "fav_time<?";
            delete.whereArgs = SelectionArgs.of(time);
        } else if (queryType == 4) {
            delete.whereClause = "item_key=?";
            delete.whereArgs = SelectionArgs.of(key);
        } else if (queryType == 5) {
            delete.whereClause = "tag_key=?";
            delete.whereArgs = SelectionArgs.of(tagId);
        }
    }
}
