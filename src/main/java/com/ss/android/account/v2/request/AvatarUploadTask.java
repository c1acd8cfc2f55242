/*
 * Uploads the file at filePath as the "photo" part to AccountManager.UPLOAD_AVATAR_URL. It reports
 * through the given handler: what 10 with the avatar URL on success, or what 11 with an
 * UploadFailedResponse otherwise.
 */
package com.ss.android.account.v2.request;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.ss.android.account.AccountManager;
import com.ss.android.account.R;

import org.json.JSONObject;

class AvatarUploadTask extends BackgroundTask {
    final AccountApi api;
    final String filePath;
    final WeakHandler handler;

    AvatarUploadTask(AccountApi api, String filePath, WeakHandler handler) {
        super();
        this.api = api;
        this.filePath = filePath;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String response = NetworkUtils2.uploadFile(4194304, AccountManager.UPLOAD_AVATAR_URL, "photo", filePath);
            if (!StringUtils.isEmpty(response)) {
                JSONObject result = new JSONObject(response);
                String message = result.optString("message");
                if ("success".equals(message)) {
                    // Reached only for a non-empty body whose message field equals "success"; a
                    // missing data object throws here and is caught, falling to the failure path,
                    // while the return below skips it.
                    String mAvatarUrl = result.optJSONObject("data").optString("avatar_url");
                    handler.sendMessage(handler.obtainMessage(10, mAvatarUrl));
                    return;
                }
            }
        } catch (Throwable t) {
            Logger.d("upload error", t.toString());
        }
        // Reached on an empty body, any other message, or any Throwable; the failure carries code
        // 1024 and the upload-fail string.
        UploadFailedResponse response = new UploadFailedResponse(this, 0);
        response.errorCode = 1024;
        response.errorMessage = api.context.getString(R.string.account_upload_avatar_fail);
        handler.sendMessage(handler.obtainMessage(11, response));
    }
}
