package com.ss.android.account.activity;

import android.text.TextUtils;

import com.ss.android.account.qq.QqAuthHelper;

import org.json.JSONObject;

/**
 * Answer of a QQ sign-in: the QQ token goes to the web sign-in page as parameters; an error or a
 * cancel ends the authorisation.
 */
class QqAuthListener implements QqAuthHelper.LoginListener {
    final AuthorizeActivity activity;

    QqAuthListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object result) {
        String extra = null;
        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            String token = json.optString("access_token");
            if (!TextUtils.isEmpty(token)) {
                extra = "access_token=" + token + "&openid=" + json.optString("openid")
                        + "&expires_in=" + json.optString("expires_in");
            }
        }
        activity.startAuthUrl(extra);
    }

    @Override
    public void onError(String message) {
        activity.onBackPressed();
    }

    @Override
    public void onCancel() {
        activity.onBackPressed();
    }
}
