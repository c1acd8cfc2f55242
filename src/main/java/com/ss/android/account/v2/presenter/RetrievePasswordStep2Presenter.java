/*
 * Runs the second step of a password reset, where the code and the new password are entered and
 * the code can be sent again. init reads the number and starts the resend countdown. Each tick is
 * passed to the view while one is attached. resendCode and submit share pending, and each cancels
 * the other's request before it starts its own. showError sends an error to one of three places: a
 * captcha dialog (only when a retry is given), the code field for two error codes, or a toast.
 * onDestroy stops the countdown and cancels what is pending.
 */
package com.ss.android.account.v2.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.account.R;
import com.ss.android.account.activity.mobile.MobileAccountService;
import com.ss.android.account.bus.event.RequestBackEvent;
import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.helper.AccountUtils;
import com.ss.android.account.helper.CountdownTimer;
import com.ss.android.account.v2.request.BaseCallback;
import com.ss.android.account.v2.view.RetrievePasswordStep2View;
import com.ss.android.messagebus.EventBus;

/**
 * Second step of the password reset: the code sent to the number and the new password; the code
 * can be sent again after 60 s.
 */
public class RetrievePasswordStep2Presenter extends BaseAccountPresenter<RetrievePasswordStep2View> {
    protected String mobile;
    protected final CountdownTimer countdown;
    protected BaseCallback<?> pending;

    public RetrievePasswordStep2Presenter(Context context) {
        super(context);
        // Built in the constructor so the field can be final; ticks that arrive with no view are
        // ignored.
        countdown = new CountdownTimer(context, new CountdownTimer.TickListener() {
            @Override
            public void onTick(int remaining) {
                if (isViewAttached()) {
                    getView().setResendCountdown(remaining);
                }
            }
        });
    }

    @Override
    public void init(Bundle arguments, Bundle savedInstance) {
        if (arguments != null) {
            mobile = arguments.getString(LoginPresenter.ARG_MOBILE);
        }
        // Started at once because step one has just sent a code.
        countdown.start();
    }

    @Override
    public void onDestroy() {
        countdown.stop();
        onDismiss();
    }

    public void onDismiss() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    public void resendCode(boolean resend) {
        resendCode(resend, null);
    }

    /**
     * resend true sends type 25 (24 + 1), false sends 24; captcha is null unless this comes from
     * the confirm dialog.
     */
    void resendCode(final boolean resend, String captcha) {
        onDismiss();
        BaseCallback<Void> callback = new BaseCallback<Void>() {
            @Override
            public void handleSuccess(Void data) {
                if (isViewAttached()) {
                    // Hides the captcha confirm dialog of a retry that succeeded.
                    getView().hideConfirmDialog();
                }
                // The countdown restarts only on success; a failed resend leaves it as it was.
                countdown.start();
            }

            @Override
            public void handleError(int errorCode, String errorMsg, Object payload) {
                showError(errorCode, errorMsg, payload, new CaptchaHelper.CaptchaCallback() {
                    @Override
                    public void onResult(String captcha) {
                        resendCode(resend, captcha);
                    }
                });
            }
        };
        // Stored before the call so that onDismiss or the next request can cancel it.
        pending = callback;
        api.sendCode(mobile, captcha, resend ? RetrievePasswordPresenter.TYPE_RESET + 1 : RetrievePasswordPresenter.TYPE_RESET, callback);
    }

    /**
     * Checks the code and the password; false (with the field marked) when one is not valid.
     */
    protected boolean checkInput(String code, String password) {
        // Returning false when detached also lets submit call getView without its own check.
        if (!isViewAttached()) {
            return false;
        }
        if (!AccountUtils.isPasswordLengthValid(code)) {
            getView().showAuthCodeError(null);
            return false;
        }
        // An empty password is marked as an error before its length is checked.
        if (TextUtils.isEmpty(password) || !AccountUtils.isPasswordLengthValid(password)) {
            getView().showPasswordError(null);
            return false;
        }
        return true;
    }

    public void submit(String code, String password) {
        if (!checkInput(code, password)) {
            return;
        }
        getView().showLoading();
        onDismiss();
        BaseCallback<Void> callback = new BaseCallback<Void>() {
            @Override
            public void handleSuccess(Void data) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showToast(getContext().getString(R.string.account_set_password_success));
                }
                // The countdown stops and the back request is posted even when no view is
                // attached.
                countdown.stop();
                EventBus.post(new RequestBackEvent());
            }

            @Override
            public void handleError(int errorCode, String errorMsg, Object payload) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
                // A null retry means a captcha error never opens the dialog here; it becomes a
                // toast or a code-field error.
                showError(errorCode, errorMsg, payload, null);
            }
        };
        pending = callback;
        api.resetPassword(mobile, code, password, callback);
    }

    protected void showError(int errorCode, String errorMsg, Object payload, CaptchaHelper.CaptchaCallback retry) {
        if (!isViewAttached()) {
            return;
        }
        // Both a retry and a captcha need are required for the dialog; the payload is then used as
        // a CaptchaResponse.
        if (retry != null && CaptchaHelper.needsCaptcha(errorCode, payload)) {
            MobileAccountService.CaptchaResponse response = (MobileAccountService.CaptchaResponse) payload;
            getView().showConfirmDialog(response.captcha, errorMsg, response.scene, retry);
        } else if (errorCode == 1202 || errorCode == 1203) {
            // These two error codes mark the code field with the server's message instead of
            // showing a toast.
            getView().showAuthCodeError(errorMsg);
        } else {
            getView().showToast(errorMsg);
        }
    }
}
