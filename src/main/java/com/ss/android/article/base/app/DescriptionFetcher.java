/*
 * Background job that fetches the push-interest description and stores it, with the fetch time, on
 * the owning AppData. An empty response changes nothing; a response without a "data" object throws
 * inside the try, so the error is only printed and both fields keep their previous values.
 */
package com.ss.android.article.base.app;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.app.constant.ApiUrls;

import org.json.JSONObject;

class DescriptionFetcher implements Runnable {
    final AppData owner;

    DescriptionFetcher(AppData owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            String resp = NetworkUtils2.executeGet(20480, ApiUrls.PUSH_INTEREST_URL);
            if (!StringUtils.isEmpty(resp)) {
                JSONObject json = new JSONObject(resp);
                json = json.optJSONObject("data");
                String desc = json.optString("desc");
                owner.pushInterestText = desc;
                owner.pushInterestPullLast = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
