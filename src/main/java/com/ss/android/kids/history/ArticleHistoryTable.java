/*
 * Describes the history table of watched articles and turns each table object into one kind of
 * statement. A static factory fixes a mode and its parameters, and each override acts only in the
 * modes it serves: saving an item, paging newest first, finding rows by tag, listing watch times
 * for trimming, or deleting old rows. Each factory builds a new object for its one operation.
 */
package com.ss.android.kids.history;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvabex.storage.database.DbTable;
import com.alvabex.storage.database.args.DeleteArgs;
import com.alvabex.storage.database.args.QueryArgs;
import com.alvabex.storage.database.args.UpdateArgs;
import com.alvabex.storage.database.util.SelectionArgs;
import com.ss.android.article.base.feature.model.Article;

public class ArticleHistoryTable extends DbTable<Article> {

    private String itemKey;
    private long tagId;
    private int limit;
    private long minWatchTime;
    /**
     * Selects which of the overrides below do anything; it is set only by the static factories.
     */
    private int mode;

    @Override
    protected void writeValues(ContentValues cv, Article data) {
        super.writeValues(cv, data);
        // Only the item-saving mode adds the key columns and stamps the current time in
        // milliseconds.
        if (mode == MODE_PUT_ITEM) {
            cv.put("item_key", data.getItemKey());
            cv.put("tag_key", data.hashTag == null ? 0L : data.hashTag.id);
            cv.put("watch_time", System.currentTimeMillis());
        }
    }

    @Override
    protected void writeValuesWhere(UpdateArgs args, ContentValues cv, Article data) {
        // Stamps the article itself, so the caller's object carries the same watch time that is
        // written to the row.
        data.mWatchTime = System.currentTimeMillis();
        super.writeValuesWhere(args, cv, data);
        if (mode == MODE_PUT_ITEM) {
            // Album entries are matched by tag, so another episode of the same album updates the
            // row for that tag; other articles are matched by their own item key.
            if (data.isKidAlbum()) {
                args.whereClause = "tag_key=?";
                args.whereArgs = SelectionArgs.of(tagId);
            } else {
                args.whereClause = "item_key=?";
                args.whereArgs = SelectionArgs.of(itemKey);
            }
            cv.put("watch_time", data.mWatchTime);
        }
    }

    @Override
    protected void buildQuery(QueryArgs q) {
        if (mode == MODE_HISTORY) {
            q.orderBy = "watch_time DESC";
            q.limit = String.valueOf(limit);
            // A minWatchTime of 0 means the first page; later pages pass the oldest time already
            // shown and get only strictly older rows, e.g. a page ending at 5000 loads rows with
            // watch_time below 5000.
            if (minWatchTime > 0) {
                q.selection = "watch_time<?";
                q.selectionArgs = SelectionArgs.of(minWatchTime);
            }
        } else if (mode == MODE_COUNT) {
            q.orderBy = "watch_time DESC";
            q.limit = String.valueOf(limit);
            // Rows with watch time 0 are left out of the count, so they never become the trim
            // boundary.
            q.selection = "watch_time>?";
            q.selectionArgs = SelectionArgs.of(0L);
        } else if (mode == MODE_TAG) {
            q.selection = "tag_key=?";
            q.selectionArgs = SelectionArgs.of(tagId);
        }
    }

    @Override
    protected Article readDefault(Cursor cursor) {
        Article article = null;
        // Only the watch time is read, into a placeholder article, because trimming needs nothing
        // else; every other mode returns null from this method.
        if (mode == MODE_COUNT) {
            int watchTimeIndex = cursor.getColumnIndex("watch_time");
            long watchTime = cursor.getLong(watchTimeIndex);
            article = new Article(0L, 0L, 0);
            article.mWatchTime = watchTime;
        }
        return article;
    }

    @Override
    protected void buildDelete(DeleteArgs q) {
        if (mode == MODE_TRIM_HISTORY) {
            q.whereClause = "watch_time<?";
            q.whereArgs = SelectionArgs.of(minWatchTime);
        }
    }

    private final static int MODE_HISTORY = 0;
    private final static int MODE_TAG = 1;
    private final static int MODE_PUT_ITEM = 2;
    private final static int MODE_COUNT = 3;
    private final static int MODE_TRIM_HISTORY = 4;

    static ArticleHistoryTable forHistoryPage(int limit, long minWatchTime) {
        ArticleHistoryTable table = new ArticleHistoryTable(true);
        table.mode = MODE_HISTORY;
        table.limit = limit;
        table.minWatchTime = minWatchTime;
        return table;
    }

    static ArticleHistoryTable forTag(long tagId) {
        ArticleHistoryTable table = new ArticleHistoryTable(true);
        table.mode = MODE_TAG;
        table.tagId = tagId;
        return table;
    }

    static ArticleHistoryTable forItem(String itemKey, long tagId) {
        ArticleHistoryTable table = new ArticleHistoryTable(true);
        table.mode = MODE_PUT_ITEM;
        table.itemKey = itemKey;
        table.tagId = tagId;
        return table;
    }

    static ArticleHistoryTable forRecent(int maxCount) {
        ArticleHistoryTable table = new ArticleHistoryTable(false);
        table.mode = MODE_COUNT;
        table.limit = maxCount;
        return table;
    }

    static ArticleHistoryTable forWatchTimeBefore(long minWatchTime) {
        ArticleHistoryTable table = new ArticleHistoryTable(false);
        table.mode = MODE_TRIM_HISTORY;
        table.minWatchTime = minWatchTime;
        return table;
    }

    /**
     * item_key is the primary key; the flag goes straight to the base table, with the page, tag
     * and item factories passing true and the two trim factories passing false.
     */
    private ArticleHistoryTable(boolean ignoreConflict) {
        super("history", Article.class, ignoreConflict);
        addColumn("item_key", "VARCHAR PRIMARY KEY NOT NULL");
        addColumn("tag_key", "VARCHAR NOT NULL");
        addColumn("watch_time", "INTEGER NOT NULL DEFAULT 0");
    }
}
