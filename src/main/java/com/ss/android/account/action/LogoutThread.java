/*
 * Calls the logout URL built from sessionKey and reports to handler with sessionKey as msg.obj.
 * The message is 1019 when the JSON reply passes isSuccess, otherwise 1020 with arg1 holding an
 * error code.
 */
package com.ss.android.account.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.ss.android.account.AccountDialogs;
import com.ss.android.account.AccountManager;
import com.ss.android.common.BaseJsonRequest;

import org.json.JSONObject;

public class LogoutThread extends BaseJsonRequest {
    String sessionKey;
    Context appContext;
    Handler handler;

    /**
     * handler is used without a null check, so it must be non-null.
     */
    public LogoutThread(Context appContext, Handler handler, String sessionKey) {
        this.appContext = appContext.getApplicationContext();
        this.handler = handler;
        this.sessionKey = sessionKey;
    }

    @Override
    public void run() {
        try {
            // Error code reported when the reply is empty or fails isSuccess.
            int ret = 18;
            String actionUrl = AccountManager.getLogoutUrl(sessionKey);
            Logger.d("snssdk", "logout " + actionUrl);
            String data = NetworkUtils2.executeGet(4096, actionUrl);
            if (data != null && !(data.length() == 0)) {
                JSONObject jsonData = new JSONObject(data);
                if (isSuccess(jsonData)) {
                    Message msg = handler.obtainMessage(1019, sessionKey);
                    handler.sendMessage(msg);
                    return;
                } else {
                    Logger.w("snssdk", "unbind fail: " + data);
                }
            }
            Message msg = handler.obtainMessage(1020, sessionKey);
            msg.arg1 = ret;
            handler.sendMessage(msg);
        } catch (Throwable t) {
            // Exceptions, including JSON parse errors, are mapped to an error code by
            // AccountDialogs and reported as 1020.
            Message msg = handler.obtainMessage(1020, sessionKey);
            msg.arg1 = AccountDialogs.getInstance().getErrorCode(appContext, t);
            handler.sendMessage(msg);
        }
    }
}
