/*
 * Loads one article's detail, first from the local database and then through ArticleQueryTask when
 * the database has no article. It reports through the WeakHandler as message 10 on success or 11
 * on failure, with the article in obj.
 */
package com.ss.android.article.base.feature.app.web;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.BaseJsonRequest;

public class ArticleLoadTask extends BaseJsonRequest {

    private WeakHandler handler;
    private Article article;

    public ArticleLoadTask(WeakHandler handler, Article article) {
        this.handler = handler;
        this.article = article;
    }

    @Override
    public void run() {
        super.run();

        ArticleDetailResult data = null;
        // Starts as the failure code and becomes 10 only once an article is found; any Throwable
        // sets it back to 11.
        int type = 11;

        try {
            ArticleDbHelper articleDbHelper = ArticleDbHelper.getInstance(BaseApplication.getInstance());
            data = articleDbHelper.queryArticleDetail(article, true);
            if (data == null || data.article == null) {
                data = ArticleQueryTask.fetchItemDetail(articleDbHelper, article, true, null);
            }

            if (data != null && data.article != null) {
                type = 10;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            type = 11;
        }

        Message msg = handler.obtainMessage(type);
        // obj is the loaded article, or null when nothing was found. The handler must be non-null
        // here.
        if (data != null) {
            msg.obj = data.article;
        }

        handler.sendMessage(msg);

    }
}
