package com.ss.android.article.base.feature.app.db;

import android.database.Cursor;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.database.BaseDbHelper;

/**
 * Where ArticleDbHelper pages articles from: the v30_article table, read with articleColumns
 * and turned into Article objects by the helper's cursorToArticle.
 */
class ArticleSource extends BaseDbHelper.QuerySource<Article> {

    private final ArticleDbHelper helper;

    ArticleSource(ArticleDbHelper helper) {
        this.helper = helper;
    }

    public String getTableName() {
        return "v30_article";
    }

    public String[] getColumns() {
        return ArticleDbHelper.articleColumns;
    }

    public Article fromCursor(Cursor cursor) {
        return helper.cursorToArticle(cursor);
    }
}
