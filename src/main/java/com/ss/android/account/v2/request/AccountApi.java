/*
 * Front end for phone-account requests. Each public method wraps the caller's BaseCallback in a
 * listener that maps result messages to onSuccess or onError, and registers that listener on the
 * callback. Only when a network is available does it pass a WeakHandler around the listener to
 * MobileAccountService or to an AvatarUploadTask. Results come back as Message objects, with what
 * 10 for success and 11 for failure. Without a network the listener gets a failure at once and no
 * request starts.
 */
package com.ss.android.account.v2.request;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.R;
import com.ss.android.account.action.PlayerCallback;
import com.ss.android.account.activity.mobile.MobileAccountService;

public class AccountApi {
    /**
     * Application context, package-visible because AvatarUploadTask reads it for its failure text.
     */
    Context context;
    private MobileAccountService service;

    /**
     * True only for codes 1101, 1102 and 1103; every other value, 0 included, gives false.
     */
    public static boolean isRateLimitError(int v) {
        return v == 1101 || v == 1102 || v == 1103;
    }

    public AccountApi(Context context) {
        this.context = context.getApplicationContext();
        service = new MobileAccountService(context);
    }

    /**
     * Shorthand that always requests a non-voice code, so the service receives 0.
     */
    public void sendCode(String phone, String captcha, int type, BaseCallback<Void> callback) {
        sendCode(phone, captcha, type, false, callback);
    }

    public void sendCode(String phone, String captcha, int type, boolean isVoice, BaseCallback<Void> callback) {
        SendCodeCallback listener = new SendCodeCallback(this, callback);
        // The listener is registered before the network check because that check can deliver an
        // error synchronously, and BaseCallback.onError then clears the stored listener; swapping
        // the order would leave a listener set on a finished callback.
        callback.setHandler(listener);
        if (checkNetworkAndNotify(listener)) {
            WeakHandler weakHandler = new WeakHandler(Looper.getMainLooper(), listener);
            // The service gets the number without a leading +86 or 86, and isVoice as 1 or 0.
            String number = stripCountryCode(phone);
            service.sendCode(weakHandler, number, captcha, type, isVoice?1:0);
        }
    }

    public void fetchCaptcha(int type, BaseCallback<String> callback) {
        TokenCallback listener = new TokenCallback(this, callback);
        callback.setHandler(listener);
        if(checkNetworkAndNotify(listener)) {
            WeakHandler weakHandler = new WeakHandler(listener);
            service.fetchCaptcha(weakHandler, type);
        }
    }

    public void mobileLogin(String phone, String pwd, String captcha, BaseCallback<PlayerCallback.UserInfo> callback) {
        ProfileCallback listener = new ProfileCallback(this, callback);
        callback.setHandler(listener);
        if (checkNetworkAndNotify(listener)) {
            WeakHandler weakHandler = new WeakHandler(Looper.getMainLooper(), listener);
            String number = stripCountryCode(phone);
            service.mobileLogin(weakHandler, number, pwd, captcha);
        }
    }

    public void quickLogin(String phone, String code, String captcha, BaseCallback<PlayerCallback.UserInfo> callback) {
        UserInfoCallback listener = new UserInfoCallback(this, callback);
        callback.setHandler(listener);
        if (checkNetworkAndNotify(listener)) {
            WeakHandler weakHandler = new WeakHandler(Looper.getMainLooper(), listener);
            String number = stripCountryCode(phone);
            service.quickLogin(weakHandler, number, code, captcha);
        }
    }

    public void bindMobile(String phone, String code, String ticket, String captcha, BaseCallback<PlayerCallback.UserInfo> callback) {
        BindResultCallback listener = new BindResultCallback(this, callback);
        callback.setHandler(listener);
        if (checkNetworkAndNotify(listener)) {
            WeakHandler weakHandler = new WeakHandler(Looper.getMainLooper(), listener);
            // Here the phone goes to the service as given; bindMobile, verifyMobile and
            // resetPassword do not strip a country code.
            service.bindMobile(weakHandler, phone, code, ticket, captcha);
        }
    }

    public void verifyMobile(String phone, String captchaCode, String sendCodeTicket, String verifyTicket, boolean isVoice, BaseCallback<Void> callback) {
        VoidCallback listener = new VoidCallback(this, callback);
        callback.setHandler(listener);
        if (checkNetworkAndNotify(listener)) {
            WeakHandler weakHandler = new WeakHandler(listener);
            service.verifyMobile(weakHandler, phone, captchaCode, sendCodeTicket, verifyTicket, isVoice?1:0);
        }
    }

    public void resetPassword(String phone, String code, String password, BaseCallback<Void> callback) {
        EmptyCallback listener = new EmptyCallback(this, callback);
        callback.setHandler(listener);
        if (checkNetworkAndNotify(listener)) {
            WeakHandler weakHandler = new WeakHandler(listener);
            service.resetPassword(weakHandler, phone, code, password);
        }
    }

    public void uploadAvatar(String localPath, BaseCallback<String> callback) {
        StringCallback listener = new StringCallback(this, callback);
        callback.setHandler(listener);
        if (checkNetworkAndNotify(listener)) {
            WeakHandler weakHandler = new WeakHandler(Looper.getMainLooper(), listener);
            // The upload happens in AvatarUploadTask, whose result reaches the listener through
            // this main-looper handler: what 10 with the URL string, or what 11 with an
            // UploadFailedResponse.
            new AvatarUploadTask(this, localPath, weakHandler).start();
        }
    }

    // Without a network, delivers a "no network" error (message 11) to the listener right away.
    private boolean checkNetworkAndNotify(WeakHandler.CollectionListener callback) {
        // Returning false makes every caller skip its request; with a null listener nothing is
        // delivered. Because errorMessage is filled in, resolveErrorMessage returns it directly
        // and never reaches its code-12 branch for this response.
        if (!NetworkUtils2.isNetworkAvailable()) {
            if (callback != null) {
                MobileAccountService.CaptchaResponse response = new NoNetworkResponse(this, 0);
                response.errorCode = 12;
                response.errorMessage = context.getString(R.string.error_no_network);
                Message message = Message.obtain();
                message.what = 11;
                message.obj = response;
                callback.handleMessage(message);
            }
            return false;
        }
        return true;
    }

    /**
     * Takes errorMessage if non-empty, else errorDescription if non-empty, else a string chosen by
     * errorCode: 12 gives error_no_network, 21 gives error_ssl, anything else error_unknown.
     * Example: empty message, empty description and code 21 yield the error_ssl text. Every
     * listener's what-11 branch calls this.
     */
    String resolveErrorMessage(MobileAccountService.CaptchaResponse response) {
        String message = response.errorMessage;
        if (TextUtils.isEmpty(message)) {
            if (!TextUtils.isEmpty(response.errorDescription)) {
                message = response.errorDescription;
            } else {
                if (response.errorCode == 12) {
                    message = context.getString(R.string.error_no_network);
                } else if (response.errorCode == 21) {
                    message = context.getString(R.string.error_ssl);
                } else {
                    message = context.getString(R.string.error_unknown);
                }
            }
        }
        return message;
    }

    /**
     * Removes a leading "+86" or "86" once and only at the start: "+86123" becomes "123", and
     * "8686123" becomes "86123". Null or empty input comes back unchanged.
     */
    private String stripCountryCode(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.replaceFirst("^((\\+86)|(86))", "");
        }
        return phone;
    }

}
