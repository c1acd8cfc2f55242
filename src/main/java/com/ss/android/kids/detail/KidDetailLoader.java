/*
 * Builds the detail request URL for an article and runs it on a TaskExecutor. LoaderCallback
 * fetches and parses the reply on a background thread and hands the result to a callback held
 * through a weak reference. The TYPE constants tell which part of the list a request is for, and
 * they are passed through unchanged so the callback knows how to merge the result. The callers
 * shown make a new loader for each request.
 */
package com.ss.android.kids.detail;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.ParamBuilder;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.common.task.TaskExecutor;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class KidDetailLoader {
    public static final int TYPE_INIT = 0;
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_TAIL = 2;

    public interface LoadCallback {
        void onLoaded(ArticleListResponse response, int type);
    }

    /**
     * A weak reference, so a pending request does not keep the callback reachable; if the callback
     * has been collected, the result is dropped.
     */
    WeakReference<LoadCallback> listener;

    private TaskExecutor<String, Integer, Void, Void, ArticleListResponse> asyncLoader;

    KidDetailLoader(LoadCallback listener) {
        this.listener = new WeakReference<>(listener);
        this.asyncLoader = new TaskExecutor<>(4, 1, new LoaderCallback(this));
    }

    /**
     * A null article sends no request. Album articles add the tag id and a behot-time bound taken
     * from the given article: min for the head and max for the tail. Other articles send only ids
     * and tag_type, so every type gives the same URL.
     */
    void requestDetail(Article article, int type) {
        if (article != null) {
            ParamBuilder builder = new ParamBuilder(ApiUrls.KID_DETAIL_URL);
            builder.addParam("group_id", article.mGroupId);
            builder.addParam("item_id", article.mItemId);
            builder.addParam("tag_type", 4);
            if (article.isKidAlbum()) {
                builder.addParam("tag_id", article.hashTag.id);
                if (type == TYPE_HEAD) {
                    builder.addParam("min_behot_time", article.mBehotTime);
                } else if (type == TYPE_TAIL) {
                    builder.addParam("max_behot_time", article.mBehotTime);
                }
            }
            // type goes in as the second task parameter and comes back unchanged in
            // LoaderCallback.onPostExecute.
            asyncLoader.execute(builder.build(), type, null, null);
        }
    }

    /**
     * Runs on the background thread. It returns null for an empty body, for a reply the API marks
     * as failed (which is logged), and for any network or JSON exception; otherwise it returns the
     * parsed list, which can itself be null.
     */
    final ArticleListResponse loadArticle(String url) {
        ArticleListResponse articleList = null;
        try {
            String response = NetworkUtils2.executeGet(-1, url);

            if (!StringUtils.isEmpty(response)) {
                JSONObject jsonObj = new JSONObject(response);
                boolean apiSuccess = BaseJsonRequest.isSuccess(jsonObj);
                if (!apiSuccess) {
                    Logger.d("KidDetailLoader", "get article info error: " + jsonObj);
                } else {
                    articleList = ArticleListResponse.parse(jsonObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articleList;
    }
}
