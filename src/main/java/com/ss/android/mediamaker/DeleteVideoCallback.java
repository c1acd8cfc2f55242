/*
 * Turns the delete request's string body into a result for the ActionCallback: the body is parsed
 * as JSON, a code and tips are passed to onResult, and a parse error or failed request goes to
 * onFailure. With a null callback both paths do nothing.
 */
package com.ss.android.mediamaker;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.d;
import com.ss.android.article.common.module.depend.ActionCallback;

import org.json.JSONObject;

/**
 * Answer of a video delete: the server's error number (0 deleted) and tips go to the caller's
 * callback; a failed request is reported as a failure.
 */
class DeleteVideoCallback implements d<String> {
    final MediaMakerDependAdapter adapter;
    final ActionCallback callback;

    DeleteVideoCallback(MediaMakerDependAdapter adapter, ActionCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void a(b_2<String> call, SsResponse<String> response) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response.body());
            // err_no is used when present (-1 if it isn't a number); otherwise the code is 0 only
            // when message is "success". For example, {"message":"success"} gives 0.
            int code = json.has("err_no") ? json.optInt("err_no", -1)
                    : ("success".equals(json.optString("message")) ? 0 : -1);
            // The tips fall back to message when err_tips is absent.
            callback.onResult(code, json.optString("err_tips", json.optString("message")));
        } catch (Exception e) {
            // A body that isn't a JSON object ends up here.
            callback.onFailure();
        }
    }

    @Override
    public void a(b_2<String> call, Throwable throwable) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
