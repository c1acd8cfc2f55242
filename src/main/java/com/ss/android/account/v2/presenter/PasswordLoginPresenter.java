/*
 * Drives the password-login screen. It validates the number and password, then calls mobileLogin,
 * holding at most one request in pending; a captcha challenge re-runs login with the same
 * credentials and the user's answer. Success logs an event and posts a finishing FinishEvent,
 * while errors become a captcha dialog, an account-missing dialog or an error dialog. Navigation
 * leaves through EventBus: RequestBackEvent to return to the code login, NextFragmentEvent for the
 * reset step.
 */
package com.ss.android.account.v2.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.account.action.PlayerCallback;
import com.ss.android.account.activity.mobile.MobileAccountService;
import com.ss.android.account.bus.event.FinishEvent;
import com.ss.android.account.bus.event.NextFragmentEvent;
import com.ss.android.account.bus.event.RequestBackEvent;
import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.helper.AccountUtils;
import com.ss.android.account.v2.request.BaseCallback;
import com.ss.android.account.v2.view.PasswordLoginView;
import com.ss.android.account.v2.view.RetrievePasswordFragment;
import com.ss.android.common.event.EventLogger;
import com.ss.android.messagebus.EventBus;

import org.json.JSONObject;

/**
 * Login with mobile number and password; from here the user can go back to the code login, reset
 * the password, or use a third-party platform.
 */
public class PasswordLoginPresenter extends BaseAccountPresenter<PasswordLoginView> {
    /** The number has no account. */
    static final int ERROR_NO_ACCOUNT = 1011;

    /**
     * The extra parameters attached to every event that logEvent sends.
     */
    private JSONObject eventParams;
    /**
     * The only open login request; cancelRequest and each new attempt drop it.
     */
    private BaseCallback<PlayerCallback.UserInfo> pending;

    public PasswordLoginPresenter(Context context) {
        super(context);
    }

    @Override
    public void init(Bundle arguments, Bundle savedInstance) {
        // Prefills the number passed on from the code-login step, when there is one and the view
        // is attached.
        if (arguments != null && arguments.getString(LoginPresenter.ARG_MOBILE) != null && isViewAttached()) {
            getView().setMobileNum(arguments.getString(LoginPresenter.ARG_MOBILE));
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any open login so its callback does not reach a destroyed screen.
        cancelRequest();
    }

    public void setEventParams(JSONObject eventParams) {
        this.eventParams = eventParams;
    }

    public void logEvent(String label) {
        EventLogger.onEvent(getContext(), "register_new", label, 0, 0, eventParams);
    }

    public void cancelRequest() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    public void login(String mobile, String password) {
        login(mobile, password, null);
    }

    /**
     * captcha is null on the first attempt and holds the user's answer on retries.
     */
    void login(final String mobile, final String password, String captcha) {
        if (!AccountUtils.isPossiblePhone(mobile)) {
            if (isViewAttached()) {
                getView().showMobileError();
            }
            return;
        }
        // Empty or out-of-range passwords mark the field without a message and send nothing.
        if (TextUtils.isEmpty(password) || !AccountUtils.isPasswordLengthValid(password)) {
            if (isViewAttached()) {
                getView().showPasswordError(null);
            }
            return;
        }
        if (isViewAttached()) {
            getView().showLoading();
        }
        // Cancels any earlier attempt before this one starts, so only the newest response is acted
        // on.
        cancelRequest();
        pending = new BaseCallback<PlayerCallback.UserInfo>() {
            @Override
            public void handleSuccess(PlayerCallback.UserInfo data) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().dismissCaptchaDialog();
                }
                logEvent("login_password_success");
                EventBus.post(new FinishEvent(true));
            }

            @Override
            public void handleError(int errorCode, String errorMsg, Object payload) {
                // With no view there is no captcha, dialog or loading state to update, so the
                // error is dropped.
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                // The retry re-runs login with the same number and password, so they are checked
                // again before the new request.
                if (CaptchaHelper.needsCaptcha(errorCode, payload)) {
                    MobileAccountService.CaptchaResponse response = (MobileAccountService.CaptchaResponse) payload;
                    getView().showCaptchaDialog(response.captcha, errorMsg, response.scene,
                            new CaptchaHelper.CaptchaCallback() {
                                @Override
                                public void onResult(String captcha) {
                                    login(mobile, password, captcha);
                                }
                            });
                } else if (errorCode == ERROR_NO_ACCOUNT) {
                    getView().dismissCaptchaDialog();
                    getView().showAccountNotExistDialog();
                } else {
                    getView().dismissCaptchaDialog();
                    getView().showErrorDialog(errorMsg);
                }
            }
        };
        api.mobileLogin(mobile, password, captcha, pending);
    }

    /**
     * Back to the SMS-code login (the step before this one).
     */
    public void loginWithAuthCode(String mobile) {
        EventBus.post(new RequestBackEvent());
    }

    public void loginWithPlatform(String platform) {
        // Uses the same authorisation launch as the code-login screen, and therefore the same
        // 10005 result code.
        LoginPresenter.startAuthorize(getView(), getContext(), platform);
    }

    /**
     * Starts the password reset for the number typed so far.
     */
    public void retrievePassword(String mobile) {
        RetrievePasswordFragment fragment = new RetrievePasswordFragment();
        Bundle args = new Bundle();
        // The number is passed on as typed, even when it is empty.
        args.putString(LoginPresenter.ARG_MOBILE, mobile);
        fragment.setArguments(args);
        EventBus.post(new NextFragmentEvent(fragment));
    }
}
