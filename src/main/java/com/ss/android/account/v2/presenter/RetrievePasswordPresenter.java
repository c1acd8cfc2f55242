/*
 * Runs the first step of a password reset: it checks the number, asks the server to send a code,
 * and on success posts a NextFragmentEvent that opens the second step with the number in its
 * arguments. The field pending holds the callback of the one request in flight. Each new submit
 * cancels that request first, and onDismiss cancels it too. When the server answers that a captcha
 * is needed, CaptchaHelper collects one and submitMobile runs again with it. init must run before
 * a submit, or captchaHelper stays null and captcha errors are shown only as a toast.
 */
package com.ss.android.account.v2.presenter;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.account.activity.mobile.MobileAccountService;
import com.ss.android.account.bus.event.NextFragmentEvent;
import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.helper.AccountUtils;
import com.ss.android.account.v2.request.BaseCallback;
import com.ss.android.account.v2.view.RetrievePasswordStep2Fragment;
import com.ss.android.account.v2.view.RetrievePasswordView;
import com.ss.android.messagebus.EventBus;

/**
 * First step of the password reset: sends a code to the number, then shows the step where the
 * code and the new password are entered.
 */
public class RetrievePasswordPresenter extends BaseAccountPresenter<RetrievePasswordView> {
    /**
     * Request type passed to sendCode; the second step sends this value for a first send and the
     * next one, 25, for a resend.
     */
    static final int TYPE_RESET = 24;

    /**
     * Callback of the request in flight, or null; replaced on every submit so a late reply to an
     * older request is cancelled instead of moving the screen on.
     */
    private BaseCallback<Void> pending;
    /**
     * Stays null when the context is not a FragmentActivity; handleError then shows errors as a
     * toast.
     */
    private CaptchaHelper captchaHelper;

    public RetrievePasswordPresenter(Context context) {
        super(context);
    }

    @Override
    public void init(Bundle arguments, Bundle savedInstance) {
        // The number is prefilled only when a view is attached at init time; it is not kept
        // anywhere else.
        if (arguments != null && arguments.getString(LoginPresenter.ARG_MOBILE) != null && isViewAttached()) {
            getView().setMobileNum(arguments.getString(LoginPresenter.ARG_MOBILE));
        }
        if (getContext() instanceof android.support.v4.app.FragmentActivity) {
            captchaHelper = new CaptchaHelper((android.support.v4.app.FragmentActivity) getContext());
        }
    }

    /**
     * Cancelling before dropping the reference stops the old callback from still acting on the
     * view.
     */
    public void onDismiss() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    public void submitMobile(String mobile) {
        submitMobile(mobile, null);
    }

    /**
     * captcha is null on the first try and holds the typed captcha when called again from the
     * captcha dialog.
     */
    void submitMobile(final String mobile, String captcha) {
        if (!AccountUtils.isPossiblePhone(mobile)) {
            if (isViewAttached()) {
                getView().showMobileError();
            }
            return;
        }
        if (isViewAttached()) {
            getView().showLoading();
        }
        // Cancels any earlier send, so two quick taps lead to one step-two screen.
        onDismiss();
        pending = new BaseCallback<Void>() {
            @Override
            public void handleSuccess(Void data) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
                // Closes the captcha dialog left open by a retry that has now succeeded.
                if (captchaHelper != null) {
                    captchaHelper.dismiss();
                }
                RetrievePasswordStep2Fragment fragment = new RetrievePasswordStep2Fragment();
                Bundle args = new Bundle();
                // The second step reads the number back under this same key.
                args.putString(LoginPresenter.ARG_MOBILE, mobile);
                fragment.setArguments(args);
                EventBus.post(new NextFragmentEvent(fragment));
            }

            @Override
            public void handleError(int errorCode, String errorMsg, Object payload) {
                // Once detached, the error is dropped, including the loading indicator and any
                // captcha request.
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                if (CaptchaHelper.needsCaptcha(errorCode, payload) && captchaHelper != null) {
                    // The payload is used as a CaptchaResponse only after needsCaptcha has said a
                    // captcha is needed.
                    MobileAccountService.CaptchaResponse response = (MobileAccountService.CaptchaResponse) payload;
                    captchaHelper.requestCaptcha(response.captcha, errorMsg, response.scene,
                            new CaptchaHelper.CaptchaCallback() {
                                @Override
                                public void onResult(String captcha) {
                                    // The retry goes through the number check and the cancel of
                                    // the current request again.
                                    submitMobile(mobile, captcha);
                                }
                            });
                } else {
                    getView().showToast(errorMsg);
                }
            }
        };
        api.sendCode(mobile, captcha, TYPE_RESET, pending);
    }
}
