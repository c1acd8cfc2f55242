package com.ss.android.article.base.feature.update.comment;

import android.content.Context;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.update.model.ReplyItem;
import com.ss.android.common.BaseJsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one digg on its own thread: POST {@link #DIGG_URL} with the update id, or with the
 * comment id for a comment digg (forward type 4). The screens update their counts at once, so the
 * answer is only logged.
 */
public class UpdateDiggTask extends Thread {
    public static final String DIGG_URL = ApiUrls.HOST + "/dongtai/digg/v1/";
    private static final String TAG = "UpdateDiggTask";

    private final Context context;
    private final ReplyItem item;

    public UpdateDiggTask(Context context, ReplyItem item) {
        super("UpdateDiggTask");
        this.context = context != null ? context.getApplicationContext() : null;
        this.item = item;
    }

    /** Starts the request. */
    public void send() {
        start();
    }

    @Override
    public void run() {
        if (item == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (item.forwardType == 4) {
            params.put("comment_id", String.valueOf(item.commentId));
        } else {
            params.put("id", String.valueOf(item.id));
        }
        params.put("action", "digg");
        try {
            String body = NetworkUtils2.executePost(-1, DIGG_URL, params);
            if (!BaseJsonRequest.isSuccess(body)) {
                Logger.w(TAG, "digg refused: " + body);
            }
        } catch (Exception e) {
            Logger.w(TAG, "digg failed: " + e);
        }
    }
}
