/*
 * Runs one follow-list page request off the UI thread, fills the caller's ConcernListResponse in
 * place and hands that same object back through the WeakHandler. The response's fields serve both
 * as the request parameters and, after a success, as the answer, so behotTime then holds the
 * answer's cursor, ready for the next page's request.
 */
package com.ss.android.article.base.feature.concern.data;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.ParamBuilder;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.BaseJsonRequest;

import org.json.JSONObject;

/**
 * Loads one page of a follow list on its own thread: GET {@link #FOLLOW_LIST_URL} with offset,
 * type, kind, user_id and behot_time. The answer is parsed into the given response, which is then
 * posted to the handler as message 1005; any failure posts 1006. A cancelled task posts nothing.
 */
public class FollowRequestTask extends Thread {

    public static final String FOLLOW_LIST_URL = ApiUrls.HOST + "/concern/follow_list/v1/";
    public static final int MSG_LOADED = 1005;
    public static final int MSG_ERROR = 1006;
    private static final String TAG = "FollowRequestTask";

    private final WeakHandler handler;
    private final ConcernListResponse response;
    /**
     * volatile so that a cancel made on the UI thread is seen by this thread.
     */
    private volatile boolean cancelled;

    public FollowRequestTask(WeakHandler handler, ConcernListResponse response) {
        super("FollowRequestTask");
        this.handler = handler;
        this.response = response;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        boolean ok = false;
        try {
            ParamBuilder builder = new ParamBuilder(FOLLOW_LIST_URL);
            builder.addParam("offset", response.offset);
            builder.addParam("type", response.type);
            builder.addParam("kind", response.kind);
            builder.addParam("user_id", response.userId);
            builder.addParam("behot_time", response.behotTime);
            String body = NetworkUtils2.executeGet(-1, builder.build());
            // An empty body, a failed status or a missing data object leaves ok false, which posts
            // MSG_ERROR.
            if (!StringUtils.isEmpty(body)) {
                JSONObject json = new JSONObject(body);
                JSONObject data = json.optJSONObject("data");
                if (BaseJsonRequest.isSuccess(json) && data != null) {
                    // parseData overwrites users, count and the cursor on the shared response.
                    response.parseData(data);
                    response.fromCache = false;
                    ok = true;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "follow list request failed: " + e);
        }
        // Cancellation is checked only here, so a cancelled request still runs to the end and
        // simply posts nothing.
        if (!cancelled && handler != null) {
            // Both messages carry the response, so an error handler can still see which offset and
            // kind failed.
            handler.sendMessage(handler.obtainMessage(ok ? MSG_LOADED : MSG_ERROR, response));
        }
    }
}
