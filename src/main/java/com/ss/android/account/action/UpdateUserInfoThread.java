/*
 * Posts one profile change as a form to the account update endpoint on a background thread and
 * reports the outcome to an optional handler. Type 3 sends the gender; any other type sends the
 * description, or an empty string when it is null. The current session key, if any, goes in a
 * cookie. A reply counts as success only when its message field is "success"; otherwise the error
 * text comes from data.description.
 */
package com.ss.android.account.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ss.android.account.AccountDialogs;
import com.ss.android.account.AccountManager;
import com.ss.android.config.NetConfig;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves one profile field on the server: type 2 the description (text), 3 the gender (1 male,
 * 2 female). The handler, when given, gets 1021 with the saved text or 1022 with the error text.
 */
public class UpdateUserInfoThread extends Thread {
    static final String UPDATE_URL = NetConfig.getApiHost() + "/account/update/";
    /**
     * Shared by every instance; the 15-second connect and read timeouts limit how long run can
     * block.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    private final Context context;
    private final Handler handler;
    private final String text;
    private final int gender;
    private final int type;

    public UpdateUserInfoThread(Context context, Handler handler, String text, int gender, int type) {
        super("UpdateUserInfo");
        this.context = context != null ? context.getApplicationContext() : null;
        this.handler = handler;
        this.text = text;
        this.gender = gender;
        this.type = type;
    }

    @Override
    public void run() {
        // Null means success; any non-null value, even an empty one, selects message 1022.
        String error = null;
        try {
            FormBody.Builder form = new FormBody.Builder();
            if (type == 3) {
                form.add("gender", String.valueOf(gender));
            } else {
                form.add("description", text == null ? "" : text);
            }
            Request.Builder request = new Request.Builder().url(UPDATE_URL).post(form.build());
            String session = AccountManager.getInstance().getSessionKey();
            if (session != null) {
                request.header("Cookie", "sessionid=" + session);
            }
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                // A missing body parses as an empty object, whose message is not "success", so it
                // counts as a failure with empty error text.
                JSONObject json = new JSONObject(response.body() != null ? response.body().string() : "{}");
                if (!"success".equals(json.optString("message"))) {
                    JSONObject data = json.optJSONObject("data");
                    error = data != null ? data.optString("description", "") : "";
                }
            }
        } catch (Exception e) {
            // Network and JSON failures leave the error text empty; the return value of
            // getErrorCode is not used.
            error = "";
            if (context != null) {
                AccountDialogs.getInstance().getErrorCode(context, e);
            }
        }
        if (handler != null) {
            // On success the message carries the text passed in, also for gender updates.
            Message msg = error == null ? handler.obtainMessage(1021, text) : handler.obtainMessage(1022, error);
            handler.sendMessage(msg);
        }
    }
}
