package com.ss.android.article.base.feature.history;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.ss.android.account.AccountManager;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.ResultDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes play history on the server: one video (by item id) or, with all, the whole history.
 * Posts action=delhistory to the user action URL; success iff the answer's message is "success".
 */
public class HistoryDeleter {

    public static void deleteHistory(long itemId, boolean all, ResultCallback<Void> callback) {
        if (callback != null) {
            new DeleteThread(itemId, all, callback).start();
        }
    }

    static class DeleteThread extends BaseJsonRequest {
        private final long itemId;
        private final boolean all;
        private final ResultCallback<Void> callback;

        DeleteThread(long itemId, boolean all, ResultCallback<Void> callback) {
            super("HistoryDeleter");
            this.itemId = itemId;
            this.all = all;
            this.callback = callback;
        }

        @Override
        public void run() {
            Map<String, String> params = new HashMap<>();
            params.put("action", "delhistory");
            if (all) {
                params.put("all", "1");
            } else {
                params.put("item_id", String.valueOf(itemId));
            }
            boolean success = false;
            try {
                String body = NetworkUtils2.executePost(4096, AccountManager.USER_ACTION_URL, params);
                success = isSuccess(body);
            } catch (Exception e) {
                Logger.w("HistoryDeleter", "delete history failed: " + e);
            }
            if (success) {
                ResultDispatcher.dispatchSuccess(callback, null, null);
            } else {
                ResultDispatcher.dispatchFailure(callback, null, null);
            }
        }
    }
}
