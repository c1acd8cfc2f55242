/*
 * Posts a JSON payload off the calling thread, UTF-8 encoded, gzip-compressed and with a JSON
 * content type. Type 0 goes to the user info URL and type 1 to the photo upload URL. The post's
 * return value is ignored, and any exception is only printed.
 */
package com.ss.android.kids.account;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.concurrent.BackgroundTask;

import org.json.JSONObject;

class UploadTask extends BackgroundTask {
    final KidInfoRequestHandler sender;
    final int type;
    final JSONObject payload;

    UploadTask(KidInfoRequestHandler sender, int type, JSONObject payload) {
        super();
        this.sender = sender;
        this.type = type;
        this.payload = payload;
    }

    @Override
    public void run() {
        String url = null;
        try {
            // Any other type leaves url null when the post is made.
            if (type == 0) {
                url = ApiUrls.USER_INFO_URL;
            } else if (type == 1) {
                url = ApiUrls.UPLOAD_PHOTO_URL_SECONDARY;
            }
            NetworkUtils2.executePost(-1, url, payload.toString().getBytes
                            ("UTF-8"), NetworkUtils
                            .CompressType.GZIP,
                    KidInfoRequestHandler.CONTENT_TYPE_JSON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
