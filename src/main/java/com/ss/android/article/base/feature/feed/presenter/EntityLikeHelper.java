/*
 * Queues an entity-like request for the entity attached to an article. It builds a JSON extra that
 * identifies the user and the entity, with like_status taken from mEntityFollowed. It then saves
 * the article through ArticleDbHelper, adds the request to AppData's pending requests and starts
 * BatchActionService. A null context or article sends nothing.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;
import android.content.Intent;

import com.ss.android.account.AccountManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.applog.AppLog;
import com.ss.android.model.NetRequest;
import com.ss.android.newmedia.BatchActionService;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityLikeHelper {
    public static void sendEntityLike(Context context, Article mArticle) {
        AccountManager curUser = AccountManager.getInstance();
        if (context == null || mArticle == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            // Logged-in users are identified by user id with uid_type 12, and everyone else by
            // device id with uid_type 14.
            if (curUser.isLogin()) {
                extra.put("uid_type", String.valueOf(12));
                extra.put("uid", String.valueOf(curUser.getUserId()));
            } else {
                extra.put("uid_type", String.valueOf(14));
                extra.put("uid", String.valueOf(AppLog.getDeviceId()));
            }
            extra.put("entity_id", String.valueOf(mArticle.mEntityId));
            // mEntityWord fills both the full and the short entity name.
            extra.put("entity_full_name", mArticle.mEntityWord);
            extra.put("entity_name", mArticle.mEntityWord);
            extra.put("like_status", String.valueOf(mArticle.mEntityFollowed));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequest request = new NetRequest(1, String.valueOf(mArticle.mEntityId), System.currentTimeMillis());
        // The extra travels as a JSON string, not as an object.
        request.extra = extra.toString();
        request.actionType = 1;
        request.url = ApiUrls.ENTITY_LIKE_URL;

        ArticleDbHelper articleCache = ArticleDbHelper.getInstance(context);
        articleCache.enqueueArticleSave(mArticle);
        // The request is in the pending list before the service is started.
        AppData.getInstance().addPendingRequest(request);
        context.startService(new Intent(context, BatchActionService.class));
    }
}
