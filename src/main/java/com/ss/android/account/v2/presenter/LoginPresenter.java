/*
 * Drives the code-login screen. It validates the number, sends a code, then logs in with that
 * code, and a captcha challenge on either request re-runs the same call with the user's answer. At
 * most one request is in flight, held in pending: each new request cancels the previous one, and
 * so do dismissing the loading dialog and destroying the presenter. The outcome travels over
 * EventBus as a NextFragmentEvent or a FinishEvent.
 */
package com.ss.android.account.v2.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ss.android.account.action.PlayerCallback;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.bus.event.FinishEvent;
import com.ss.android.account.bus.event.NextFragmentEvent;
import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.helper.AccountUtils;
import com.ss.android.account.helper.CountdownTimer;
import com.ss.android.account.v2.request.BaseCallback;
import com.ss.android.account.v2.view.LoginView;
import com.ss.android.account.v2.view.PasswordLoginFragment;
import com.ss.android.account.v2.view.ProfileFragment;
import com.ss.android.common.event.EventLogger;
import com.ss.android.messagebus.EventBus;

import org.json.JSONObject;

/**
 * SMS-code login (which registers unknown numbers): sends the code (counting down 60 s before a
 * new one), logs in with it, and goes on to the profile step for a new user or closes the login.
 */
public class LoginPresenter extends BaseAccountPresenter<LoginView> {
    public static final String ARG_MOBILE = "mobile_num";
    /**
     * Sent to sendCode as the purpose of the requested code.
     */
    static final int TYPE_LOGIN = 24;

    /**
     * Its ticks reach the view only while it is attached; it starts after a code is sent and stops
     * on login success or onDestroy.
     */
    private final CountdownTimer countdown;
    private JSONObject logParams;
    /**
     * The last number taken from the arguments or from a send attempt, recorded even when that
     * attempt then fails; switchToPasswordLogin falls back to it.
     */
    private String phone;
    /**
     * A wildcard type, because it holds either the send-code or the login callback.
     */
    private BaseCallback<?> pending;

    public LoginPresenter(Context context) {
        super(context);
        countdown = new CountdownTimer(context, new CountdownTimer.TickListener() {
            @Override
            public void onTick(int remaining) {
                if (isViewAttached()) {
                    getView().updateResendCountdown(remaining);
                }
            }
        });
    }

    @Override
    public void init(Bundle arguments, Bundle savedInstance) {
        // Fills the number field only when arguments carry one and the view is attached; otherwise
        // phone stays as it was.
        if (arguments != null && arguments.getString(ARG_MOBILE) != null && isViewAttached()) {
            phone = arguments.getString(ARG_MOBILE);
            getView().setPhoneNumber(phone);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the ticks first so nothing reaches a view being torn down, then cancels any open
        // request.
        countdown.stop();
        cancel();
    }

    public void setLogParams(JSONObject logParams) {
        this.logParams = logParams;
    }

    private void cancel() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    public void sendAuthCode(String mobile) {
        sendAuthCode(mobile, null);
    }

    /**
     * captcha is null on the first attempt; the retry callback below calls back in with the user's
     * answer for the same number.
     */
    void sendAuthCode(final String mobile, String captcha) {
        if (!AccountUtils.isPossiblePhone(mobile)) {
            if (isViewAttached()) {
                getView().showPhoneError();
            }
            return;
        }
        phone = mobile;
        BaseCallback<Void> callback = new BaseCallback<Void>() {
            @Override
            public void handleSuccess(Void data) {
                if (isViewAttached()) {
                    getView().dismissVerifyDialog();
                }
                // The resend countdown starts only after the server accepted the send.
                countdown.start();
                EventLogger.onEvent(getContext(), "register_new", "send_auth_code", 0, 0, logParams);
            }

            @Override
            public void handleError(int errorCode, String errorMsg, Object payload) {
                handleCaptcha(errorCode, errorMsg, payload, new CaptchaHelper.CaptchaCallback() {
                    @Override
                    public void onResult(String captcha) {
                        sendAuthCode(mobile, captcha);
                    }
                });
            }
        };
        // Replaces any earlier send or login, so a late response to an older request cannot act on
        // the screen.
        cancel();
        pending = callback;
        api.sendCode(mobile, captcha, TYPE_LOGIN, callback);
    }

    public void login(String mobile, String code) {
        login(mobile, code, null);
    }

    void login(final String mobile, final String code, String captcha) {
        if (!AccountUtils.isPossiblePhone(mobile)) {
            if (isViewAttached()) {
                getView().showPhoneError();
            }
            return;
        }
        // The code goes through the same length check as passwords; failing it marks the code
        // field without a message and sends nothing.
        if (!AccountUtils.isPasswordLengthValid(code)) {
            if (isViewAttached()) {
                getView().showAuthCodeError(null);
            }
            return;
        }
        if (isViewAttached()) {
            getView().showLoading();
        }
        BaseCallback<PlayerCallback.UserInfo> callback = new BaseCallback<PlayerCallback.UserInfo>() {
            @Override
            public void handleSuccess(PlayerCallback.UserInfo user) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
                countdown.stop();
                EventLogger.onEvent(getContext(), "register_new", "login_success", 0, 0, logParams);
                // A null user counts as an existing one, so the flow finishes rather than showing
                // the profile step.
                if (user != null && user.isNewUser) {
                    EventBus.post(new NextFragmentEvent(new ProfileFragment()));
                } else {
                    EventBus.post(new FinishEvent(true));
                }
            }

            @Override
            public void handleError(int errorCode, String errorMsg, Object payload) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
                handleCaptcha(errorCode, errorMsg, payload, new CaptchaHelper.CaptchaCallback() {
                    @Override
                    public void onResult(String captcha) {
                        login(mobile, code, captcha);
                    }
                });
            }
        };
        cancel();
        pending = callback;
        api.quickLogin(mobile, code, captcha, callback);
    }

    /**
     * A rate limit asks for a captcha (then retries); a wrong code (1202, 1203) marks the code
     * field; anything else is a toast.
     */
    void handleCaptcha(int errorCode, String errorMsg, Object payload, CaptchaHelper.CaptchaCallback retry) {
        // With no view there is nowhere to show a captcha, so the retry is dropped.
        if (!isViewAttached()) {
            return;
        }
        if (CaptchaHelper.needsCaptcha(errorCode, payload)) {
            com.ss.android.account.activity.mobile.MobileAccountService.CaptchaResponse response =
                    (com.ss.android.account.activity.mobile.MobileAccountService.CaptchaResponse) payload;
            // The payload is cast to CaptchaResponse, so this branch relies on needsCaptcha
            // returning true only for that type.
            getView().showVerifyDialog(response.captcha, errorMsg, response.scene, retry);
        } else if (errorCode == 1202 || errorCode == 1203) {
            getView().showAuthCodeError(errorMsg);
        } else {
            // Any captcha dialog left open from an earlier retry is closed before the toast.
            getView().dismissVerifyDialog();
            getView().showToast(errorMsg);
        }
    }

    /**
     * Closing the loading dialog cancels the request it stood for.
     */
    public void onLoadingDismissed() {
        cancel();
    }

    public void switchToPasswordLogin(String mobile) {
        PasswordLoginFragment fragment = new PasswordLoginFragment();
        Bundle args = new Bundle();
        // An empty typed number falls back to phone, so the password screen opens with the last
        // number used here.
        args.putString(ARG_MOBILE, TextUtils.isEmpty(mobile) ? phone : mobile);
        fragment.setArguments(args);
        EventBus.post(new NextFragmentEvent(fragment));
    }

    /**
     * Signs in with a third-party platform through the authorisation screen.
     */
    public void loginWithPlatform(String platform) {
        startAuthorize(getView(), getContext(), platform);
    }

    /**
     * An empty or null platform does nothing. A view that is a Fragment attached to an activity
     * starts the screen for result code 10005, so the result returns to that fragment. Otherwise,
     * including when view is null, the context starts it in a new task, which a context that is
     * not an activity needs.
     */
    static void startAuthorize(Object view, Context context, String platform) {
        if (TextUtils.isEmpty(platform)) {
            return;
        }
        if (view instanceof Fragment && ((Fragment) view).getActivity() != null) {
            Intent intent = new Intent(((Fragment) view).getActivity(), AuthorizeActivity.class);
            intent.putExtra("platform", platform);
            ((Fragment) view).startActivityForResult(intent, 10005);
        } else if (context != null) {
            Intent intent = new Intent(context, AuthorizeActivity.class);
            intent.putExtra("platform", platform);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
