/*
 * Uploads the image at filePath as the "photo" part to the avatar upload endpoint, then posts
 * exactly one message to the editor's handler. The message is 1023 carrying the returned
 * avatar_url when the JSON message is "success", otherwise 1024 carrying an empty string.
 */
package com.ss.android.account.action;

import android.os.Message;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.ss.android.account.AccountManager;

import org.json.JSONObject;

class AvatarUploadThread extends BackgroundTask {

    final AvatarEditor editor;
    final String filePath;

    AvatarUploadThread(AvatarEditor editor, String filePath) {
        this.editor = editor;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        int msgWhat = 1024;
        String avatarUrl = "";
        try {
            String result = NetworkUtils2.uploadFile(4 * 1024 * 1024, AccountManager.AVATAR_UPLOAD_URL, "photo", filePath);
            if (!StringUtils.isEmpty(result)) {
                JSONObject jSonObj = new JSONObject(result);
                if ("success".equals(jSonObj.optString("message"))) {
                    msgWhat = 1023;
                    JSONObject dataObj = jSonObj.optJSONObject("data");
                    avatarUrl = dataObj.optString("avatar_url");
                }
            }
        } catch (Throwable t) {
            // Any failure, network or JSON, is only logged; the message below is still sent with
            // whatever msgWhat holds.
            Logger.d("upload error", t.toString());
        }

        final Message msg = editor.handler.obtainMessage(msgWhat);
        msg.obj = avatarUrl;
        editor.handler.sendMessage(msg);
    }


}
