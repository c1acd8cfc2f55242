/*
 * Reuses the second password-retrieval step as a one-page login. It checks the code and password,
 * shows loading, and logs in with the code against the inherited mobile number. Success stops the
 * inherited countdown and posts a finishing FinishEvent; failure hides loading and hands the error
 * to the inherited showError.
 */
package com.ss.android.account.v2.presenter;

import android.content.Context;

import com.ss.android.account.action.PlayerCallback;
import com.ss.android.account.bus.event.FinishEvent;
import com.ss.android.account.v2.request.BaseCallback;
import com.ss.android.messagebus.EventBus;

/**
 * The one-page login: the code sent to the number and a password; the code signs the user in
 * (registering a new number).
 */
public class AccountPresenter extends RetrievePasswordStep2Presenter {

    public AccountPresenter(Context context) {
        super(context);
    }

    public void login(String code, String password) {
        if (!checkInput(code, password)) {
            return;
        }
        getView().showLoading();
        onDismiss();
        BaseCallback<PlayerCallback.UserInfo> callback = new BaseCallback<PlayerCallback.UserInfo>() {
            @Override
            public void handleSuccess(PlayerCallback.UserInfo data) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
                // The countdown is stopped only on success; a failed login leaves it running.
                countdown.stop();
                EventBus.post(new FinishEvent(true));
            }

            @Override
            public void handleError(int errorCode, String errorMsg, Object payload) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
                showError(errorCode, errorMsg, payload, null);
            }
        };
        pending = callback;
        // The password only passes through the input check; the request carries the number, the
        // code and no captcha.
        api.quickLogin(mobile, code, null, callback);
    }
}
