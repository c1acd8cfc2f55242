/*
 * Sends a dellike action to the account user-action URL on a background request and reports the
 * outcome to a ResultCallback. deleteHistory starts a DeleteHistoryThread only when a callback is
 * given. The thread posts the request, reads the message field of the JSON reply and dispatches
 * success or failure through ResultDispatcher.
 */
package com.ss.android.article.base.feature.digg;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.frameworks.baselib.network.http.util.ParamBuilder;
import com.ss.android.account.AccountManager;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.ResultDispatcher;

import org.json.JSONObject;

public class DeleteHistory {
    public static void deleteHistory(ResultCallback<Void> resultCallback) {
        // With a null callback no thread is started, so nothing is sent to the server.
        if (resultCallback != null) {
            DeleteHistoryThread deleteHistoryThread = new DeleteHistoryThread(resultCallback);
            deleteHistoryThread.start();
        }
    }

    public static class DeleteHistoryThread extends BaseJsonRequest {
        private ResultCallback<Void> callback;

        public DeleteHistoryThread(ResultCallback<Void> callback) {
            super("DeleteHistoryThread");
            this.callback = callback;
        }

        @Override
        public void run() {
            ParamBuilder builder = new ParamBuilder();
            builder.setUrl(AccountManager.USER_ACTION_URL);
            // The action goes into the builder's params, and getParams() sends those params as the
            // POST form below.
            builder.addParam("action", "dellike");
            String url = builder.build();
            boolean success = false;
            try {
                String body = NetworkUtils2.executePost(1024, url, builder.getParams());
                // an empty response dispatches no result
                if (body == null || body.length() == 0) {
                    return;
                }
                // Malformed JSON or a missing message key makes getString throw; the catch below
                // swallows it and leaves success false, so the callback receives a failure.
                JSONObject json = new JSONObject(body);
                String message = json.getString("message");
                // Only the exact string "success" counts. For example, a reply of
                // {"message":"error"} dispatches a failure.
                if (!"success".equals(message)) {
                    success = false;
                } else {
                    success = true;
                }
            } catch (Throwable t) {
            }

            if (success) {
                ResultDispatcher.dispatchSuccess(this.callback, null, null);
            } else {
                ResultDispatcher.dispatchFailure(this.callback, null, null);
            }
        }
    }

}
