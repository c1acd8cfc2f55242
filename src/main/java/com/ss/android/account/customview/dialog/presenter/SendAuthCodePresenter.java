package com.ss.android.account.customview.dialog.presenter;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.account.customview.dialog.MobileInputView;
import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.account.v2.request.AccountApi;
import com.ss.android.account.v2.request.BaseCallback;
import com.ss.android.account.v2.request.Callback;

/**
 * Sends an auth code for a given number through AccountApi, with SendAuthCodeCallback updating the
 * MobileInputView and reporting to the caller. It keeps one in-flight callback, which
 * cancelRequest cancels and clears.
 */
public class SendAuthCodePresenter extends BasePresenter<MobileInputView> {

    private AccountApi api;

    BaseCallback<Void> sendCallback;

    public SendAuthCodePresenter(Context context) {
        super(context);
        api = new AccountApi(context);
    }

    /**
     * Nothing to set up here; the api is created in the constructor.
     */
    @Override
    public void init(Bundle data, Bundle savedInstanceState) {

    }

    public void cancelRequest() {
        if (sendCallback != null) {
            sendCallback.cancel();
            sendCallback = null;
        }
    }

    /**
     * Request to send auth code.
     *
     * @param target   Mobile number to send the code to.
     * @param type     Type for code sent.
     * @param voice    Flag for voice delivery.
     * @param callback Result callback
     */
    public void sendAuthCode(String target, int type, boolean voice, Callback<Void> callback) {
        // The public entry always starts without a captcha token.
        sendAuthCodeInternal(target, null, type, voice, callback);
    }

    void sendAuthCodeInternal(String target, String captcha, int type, boolean useVoice, Callback<Void> callback) {
        if (isViewAttached()) {
            // Loading is shown on every send, including a repeat one.
            getView().showLoading();
        }

        // Replaces any earlier callback without cancelling it, so cancelRequest reaches only the
        // most recent request.
        sendCallback = new SendAuthCodeCallback(this, callback, target, type, useVoice);

        api.sendCode(target, captcha, type, useVoice, sendCallback);
    }
}
