/*
 * Builds a form or GET request for each account call, queues it on one shared background thread
 * and reports through the caller's Handler. Each call creates its typed response object up front;
 * the transport fills it from the JSON answer's data object and sends that same object as msg.obj.
 * The response classes differ only in the scenario they record and in what readData takes out on
 * success, while the failure fields are filled the same way for all of them. Because the executor
 * has a single thread, calls run one after another, and the session cookie is read when a call
 * runs, not when it is queued.
 */
package com.ss.android.account.activity.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ss.android.account.AccountDialogs;
import com.ss.android.account.AccountManager;
import com.ss.android.account.action.PlayerCallback;
import com.ss.android.config.NetConfig;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The mobile-number account calls (SMS codes, captcha, password and code login, binding,
 * verification, password reset, number change). Each runs in the background and answers the
 * given handler: message 10 with the call's response on success, 11 with it (error code, message,
 * maybe a captcha to solve) on failure. Signing in or binding makes the returned user the
 * logged-in account.
 */
public class MobileAccountService {
    /**
     * Built once at class load from NetConfig's API host; a later change of host is not picked up
     * by these constants.
     */
    static final String SEND_CODE_URL = NetConfig.getApiHost() + "/account/send_code/";
    static final String CAPTCHA_URL = NetConfig.getApiHost() + "/account/captcha/";
    static final String LOGIN_URL = NetConfig.getApiHost() + "/account/login/";
    static final String QUICK_LOGIN_URL = NetConfig.getApiHost() + "/account/quick_login/";
    static final String BIND_MOBILE_URL = NetConfig.getApiHost() + "/account/bind_mobile/";
    static final String VERIFY_MOBILE_URL = NetConfig.getApiHost() + "/account/verify_mobile/";
    static final String RESET_PASSWORD_URL = NetConfig.getApiHost() + "/account/reset_password/";
    static final String CHANGE_MOBILE_URL = NetConfig.getApiHost() + "/account/change_mobile/";

    /**
     * A single thread shared by every instance: requests run in the order they were queued, and a
     * slow call delays the ones behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * A shared client that gives up after 15 seconds to connect or to read; a timeout reaches run
     * as an exception and becomes an error code there.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    private final Context context;

    public MobileAccountService(Context context) {
        // Keeps the application context when there is one, so a queued call does not hold an
        // activity; run uses this context only to turn an exception into an error code.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Base of every answer: on failure the server's error code, message and description, and
     * the captcha (Base64 image) to solve before trying again.
     */
    public static class CaptchaResponse {
        /**
         * The scenario given at construction; most subclasses fix it, and the send-code and
         * captcha responses take it from the caller.
         */
        public final int scene;
        /**
         * Stays 0 on success; on failure it is set from error_code in the answer, or by
         * AccountDialogs when the call threw.
         */
        public int errorCode;
        public String errorMessage;
        public String errorDescription;
        /**
         * handleResponse treats the name session_expired, together with code 105 or 108, as a lost
         * session.
         */
        public String errorName;
        public String captcha;

        public CaptchaResponse(int scenario) {
            this.scene = scenario;
        }

        /**
         * Both a null and an empty captcha count as none.
         */
        public boolean needCaptcha() {
            return !TextUtils.isEmpty(captcha);
        }

        /**
         * Called only for a successful answer, and data is never null then, being an empty object
         * when the answer had none; the base class reads nothing from it.
         */
        void readData(JSONObject data) {
        }
    }

    public static class SendCodeResponse extends CaptchaResponse {
        public String mobile;
        /** Seconds until a new code may be asked for. */
        public int retryTime;

        public SendCodeResponse(String mobile, int scenario) {
            super(scenario);
            this.mobile = mobile;
        }

        @Override
        void readData(JSONObject data) {
            // When the server omits retry_time, the wait defaults to 60 seconds.
            retryTime = data.optInt("retry_time", 60);
        }
    }

    public static class FetchCaptchaResponse extends CaptchaResponse {
        public FetchCaptchaResponse(int scenario) {
            super(scenario);
        }

        @Override
        void readData(JSONObject data) {
            // On success the image goes into captcha itself, so needCaptcha reports true whenever
            // an image came back.
            captcha = data.optString("captcha", null);
        }
    }

    public static class RefreshCaptchaResponse extends CaptchaResponse {
        public String newCaptcha;

        public RefreshCaptchaResponse(int scenario) {
            super(scenario);
        }

        @Override
        void readData(JSONObject data) {
            // The image goes into newCaptcha, which ChangeCaptchaClickListener hands to the
            // dialog; captcha is left unset on success.
            newCaptcha = data.optString("captcha", null);
        }
    }

    /**
     * An answer that signs a user in.
     */
    public static class UserResponse extends CaptchaResponse {
        public PlayerCallback.UserInfo userInfo;

        public UserResponse(int scenario) {
            super(scenario);
        }

        @Override
        void readData(JSONObject data) {
            // The transport also passes this same data to AccountManager.onLoginSuccess for each
            // UserResponse.
            userInfo = PlayerCallback.UserInfo.fromJson(data);
        }
    }

    /**
     * This class and the ones below each fix their scenario number in their constructor, so
     * callers cannot choose one.
     */
    public static class MobileLoginResponse extends UserResponse {
        public MobileLoginResponse() {
            super(0);
        }
    }

    public static class QuickLoginResponse extends UserResponse {
        public QuickLoginResponse() {
            super(24);
        }
    }

    public static class BindMobileResponse extends UserResponse {
        /** On error 1001: the account the number is bound to already. */
        public String oldAccountName;

        public BindMobileResponse() {
            super(8);
        }
    }

    public static class VerifyMobileResponse extends CaptchaResponse {
        public VerifyMobileResponse() {
            super(13);
        }
    }

    public static class ResetPasswordResponse extends CaptchaResponse {
        public ResetPasswordResponse() {
            super(0);
        }
    }

    public static class ChangeMobileResponse extends CaptchaResponse {
        public String mobile;

        /**
         * Keeps the requested number, so a handler can read it back from msg.obj.
         */
        public ChangeMobileResponse(String mobile) {
            super(20);
            this.mobile = mobile;
        }
    }

    /**
     * Filled from the send-code endpoint by changePassword, yet it records the same scenario
     * number as VerifyMobileResponse.
     */
    public static class PasswordChangeResult extends CaptchaResponse {
        public PasswordChangeResult() {
            super(13);
        }
    }

    // ------------------------------------------------------------------ calls

    public void sendCode(Handler handler, String mobile, String captcha, int type, int voice) {
        // type is both the form value and the response scenario; a null captcha is left out of the
        // form instead of being sent empty.
        FormBody.Builder form = new FormBody.Builder().add("mobile", mobile).add("type", String.valueOf(type))
                .add("voice", String.valueOf(voice));
        if (captcha != null) {
            form.add("captcha", captcha);
        }
        post(handler, SEND_CODE_URL, form.build(), new SendCodeResponse(mobile, type));
    }

    /**
     * Sends a code for changing (or setting) the number; oldMobile is the current one.
     */
    public void sendCode(Handler handler, String mobile, String oldMobile, String captcha, int scenario) {
        // Unlike the other overload, this one sends no voice field, and a null oldMobile is left
        // out.
        FormBody.Builder form = new FormBody.Builder().add("mobile", mobile).add("type", String.valueOf(scenario));
        if (oldMobile != null) {
            form.add("old_mobile", oldMobile);
        }
        if (captcha != null) {
            form.add("captcha", captcha);
        }
        post(handler, SEND_CODE_URL, form.build(), new SendCodeResponse(mobile, scenario));
    }

    /**
     * type is both the query value and the response scenario; the image comes back in
     * response.captcha.
     */
    public void fetchCaptcha(Handler handler, int type) {
        get(handler, CAPTCHA_URL + "?type=" + type, new FetchCaptchaResponse(type));
    }

    /**
     * A new captcha image for the dialog that shows one.
     */
    public void refreshCaptcha(Handler handler, int scenario) {
        get(handler, CAPTCHA_URL + "?type=" + scenario, new RefreshCaptchaResponse(scenario));
    }

    public void mobileLogin(Handler handler, String mobile, String password, String captcha) {
        FormBody.Builder form = new FormBody.Builder().add("mobile", mobile).add("password", password);
        if (captcha != null) {
            form.add("captcha", captcha);
        }
        post(handler, LOGIN_URL, form.build(), new MobileLoginResponse());
    }

    public void quickLogin(Handler handler, String mobile, String code, String captcha) {
        FormBody.Builder form = new FormBody.Builder().add("mobile", mobile).add("code", code);
        if (captcha != null) {
            form.add("captcha", captcha);
        }
        post(handler, QUICK_LOGIN_URL, form.build(), new QuickLoginResponse());
    }

    /**
     * The ticket argument is sent under the form name password.
     */
    public void bindMobile(Handler handler, String mobile, String code, String ticket, String captcha) {
        FormBody.Builder form = new FormBody.Builder().add("mobile", mobile).add("code", code);
        if (ticket != null) {
            form.add("password", ticket);
        }
        if (captcha != null) {
            form.add("captcha", captcha);
        }
        post(handler, BIND_MOBILE_URL, form.build(), new BindMobileResponse());
    }

    /**
     * ticket and verify_ticket are each optional, while voice is always sent.
     */
    public void verifyMobile(Handler handler, String mobile, String code, String ticket, String verifyTicket, int voice) {
        FormBody.Builder form = new FormBody.Builder().add("mobile", mobile).add("code", code)
                .add("voice", String.valueOf(voice));
        if (ticket != null) {
            form.add("ticket", ticket);
        }
        if (verifyTicket != null) {
            form.add("verify_ticket", verifyTicket);
        }
        post(handler, VERIFY_MOBILE_URL, form.build(), new VerifyMobileResponse());
    }

    /**
     * Takes no captcha, so a captcha returned on failure cannot be sent back through this method.
     */
    public void resetPassword(Handler handler, String mobile, String code, String password) {
        post(handler, RESET_PASSWORD_URL, new FormBody.Builder().add("mobile", mobile).add("code", code)
                .add("password", password).build(), new ResetPasswordResponse());
    }

    public void changeMobile(Handler handler, String mobile, String code, String captcha) {
        FormBody.Builder form = new FormBody.Builder().add("mobile", mobile).add("code", code);
        if (captcha != null) {
            form.add("captcha", captcha);
        }
        post(handler, CHANGE_MOBILE_URL, form.build(), new ChangeMobileResponse(mobile));
    }

    /**
     * Removes the mobile number from the account; message 10 when done.
     */
    public void unbindMobile(Handler handler) {
        get(handler, AccountManager.getLogoutUrl("mobile"), new CaptchaResponse(0));
    }

    /**
     * Sends the code that lets the user set a password (type 13) to the bound number, or to
     * mobile when given; message 10 carries a PasswordChangeResult.
     */
    public void changePassword(Handler handler, String mobile, String captcha, int type) {
        // An empty or null mobile falls back to the current platform model's number; if that is
        // null too, the form has no mobile field.
        String target = TextUtils.isEmpty(mobile) ? com.ss.android.account.model.PlatformModel.current.mobile : mobile;
        FormBody.Builder form = new FormBody.Builder().add("type", String.valueOf(type));
        if (target != null) {
            form.add("mobile", target);
        }
        if (captcha != null) {
            form.add("captcha", captcha);
        }
        // Uses the same endpoint as sendCode, but the answer is a PasswordChangeResult.
        post(handler, SEND_CODE_URL, form.build(), new PasswordChangeResult());
    }

    /**
     * Shows a failed call's message (when a context is given); an expired session logs out.
     */
    public void handleResponse(Context context, CaptchaResponse response) {
        if (response == null) {
            return;
        }
        // The session only counts as expired when both checks match. For example, code 105 with
        // another name just shows its message.
        if ((response.errorCode == 105 || response.errorCode == 108) && "session_expired".equals(response.errorName)) {
            AccountManager.getInstance().onSessionExpired();
        }
        // The message is shown in the session-expired case too; without a context or a message,
        // nothing is shown.
        if (context != null && !TextUtils.isEmpty(response.errorMessage)) {
            Toast.makeText(context, response.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    // ------------------------------------------------------------------ transport

    private void get(Handler handler, String url, CaptchaResponse response) {
        run(handler, new Request.Builder().url(url).get(), response);
    }

    private void post(Handler handler, String url, FormBody body, CaptchaResponse response) {
        run(handler, new Request.Builder().url(url).post(body), response);
    }

    /**
     * The request builder is finished inside the task, so the cookie reflects the session key at
     * the time the call runs.
     */
    private void run(final Handler handler, final Request.Builder request, final CaptchaResponse response) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    // With no session key, for example before any login, the request carries no
                    // cookie header.
                    String session = AccountManager.getInstance().getSessionKey();
                    if (!TextUtils.isEmpty(session)) {
                        request.header("Cookie", "sessionid=" + session);
                    }
                    // try-with-resources closes the response even when reading or parsing throws.
                    try (Response answer = CLIENT.newCall(request.build()).execute()) {
                        // A missing body becomes an empty string, which JSONObject rejects, so the
                        // call ends in the catch as a failure.
                        String text = answer.body() != null ? answer.body().string() : "";
                        JSONObject json = new JSONObject(text);
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) {
                            data = new JSONObject();
                        }
                        // Success depends only on the top-level message being exactly "success",
                        // not on the HTTP status; a reply with any other message is a failure.
                        if ("success".equals(json.optString("message"))) {
                            response.readData(data);
                            // ok is set only after readData, so an exception thrown while reading
                            // leaves it false and reports message 11.
                            ok = true;
                            if (response instanceof UserResponse) {
                                // The login happens on the background thread before the handler
                                // hears of it.
                                AccountManager.getInstance().onLoginSuccess(data);
                            }
                        } else {
                            // The failure fields come from data, not from the top level; a missing
                            // error_code becomes AccountDialogs.ERROR_UNKNOWN.
                            response.errorCode = data.optInt("error_code", AccountDialogs.ERROR_UNKNOWN);
                            response.errorDescription = data.optString("description", null);
                            // The description doubles as the message shown to the user.
                            response.errorMessage = response.errorDescription;
                            response.errorName = data.optString("name", null);
                            // A non-empty captcha here makes needCaptcha true, so the caller can
                            // ask for it and retry.
                            response.captcha = data.optString("captcha", null);
                            if (response instanceof BindMobileResponse) {
                                ((BindMobileResponse) response).oldAccountName = data.optString("old_account_name", "");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Network, body and JSON errors all end up here; only the code is set, so the
                    // message fields keep whatever they held.
                    response.errorCode = AccountDialogs.getInstance().getErrorCode(context, e);
                }
                // With a null handler, the call runs and its result is dropped.
                if (handler != null) {
                    // what is 10 on success and 11 on any failure, and obj is the response object
                    // the caller created.
                    Message msg = handler.obtainMessage(ok ? 10 : 11, response);
                    handler.sendMessage(msg);
                }
            }
        });
    }
}
