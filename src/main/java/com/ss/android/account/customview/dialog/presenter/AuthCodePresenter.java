package com.ss.android.account.customview.dialog.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.account.action.PlayerCallback;
import com.ss.android.account.activity.mobile.MobileAccountService;
import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.customview.dialog.PasswordView;
import com.ss.android.account.helper.AccountUtils;
import com.ss.android.account.helper.CountdownTimer;
import com.ss.android.account.model.PlatformModel;
import com.ss.android.account.v2.presenter.BaseAccountPresenter;
import com.ss.android.account.v2.request.BaseCallback;
import com.ss.android.account.v2.request.Callback;

/**
 * Common presenter for auth code verification and operations.
 */
public class AuthCodePresenter extends BaseAccountPresenter<PasswordView> {

    /**
     * mode picks the send type and decides where getPhone reads the number from.
     */
    private int mode;
    private boolean useVoice;
    /**
     * init reads this flag, so it must be set before init.
     */
    private boolean resendOnStart;
    private String phone;

    private BaseCallback<Void> sendCallback;
    private BaseCallback<Void> resetCallback;
    private BaseCallback<Void> bindCallback;
    private Callback<PlayerCallback.Result> resultCallback;

    /**
     * Package-visible so that SendCodeCallback can start it after a successful send.
     */
    CountdownTimer countdown;

    public AuthCodePresenter(Context context) {
        super(context);
        countdown = new CountdownTimer(context, new ProgressListener(this));
    }

    @Override
    public void init(Bundle data, Bundle savedInstanceState) {
        super.init(data, savedInstanceState);
        // With resendOnStart, the countdown starts only once the send succeeds. Without it, the
        // countdown starts immediately.
        if (resendOnStart) {
            sendCode(false);
        } else {
            countdown.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks after destruction.
        countdown.stop();
    }

    /**
     * Cancels and drops each pending request, and clears resultCallback so it cannot fire after
     * detaching.
     */
    @Override
    public void detachView() {
        if (sendCallback != null) {
            sendCallback.cancel();
            sendCallback = null;
        }
        if (resetCallback != null) {
            resetCallback.cancel();
            resetCallback = null;
        }
        if (bindCallback != null) {
            bindCallback.cancel();
            bindCallback = null;
        }
        this.resultCallback = null;
        super.detachView();
    }

    @Override
    protected void onSuccess(String tag, PlayerCallback.Result result) {
        if (isViewAttached()) {
            getView().hideLoading();
        }
        // resultCallback fires at most once because it is cleared after a success or a final
        // error.
        if (resultCallback != null) {
            resultCallback.onSuccess(result);
            resultCallback = null;
        }
    }

    @Override
    protected void onError(String tag, int errCode, String msg, Object data) {
        // A captcha challenge leaves loading visible and keeps resultCallback pending.
        if (CaptchaHelper.needsCaptcha(errCode, data)) {
            MobileAccountService.CaptchaResponse response = (MobileAccountService.CaptchaResponse) data;
            if (isViewAttached()) {
                getView().startPlatformLogin(response.captcha, msg,
                        response.scene, new AuthCodeCaptchaListener(this));
            }
        } else {
            if (isViewAttached()) {
                getView().hideLoading();
            }
            if (resultCallback != null) {
                resultCallback.onError(errCode, msg, data);
                resultCallback = null;
            }
        }
    }

    /**
     * Sets operation mode for the whole flow.
     *
     * @param mode Operation type.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Sets whether use voice for auth code delivery.
     *
     * @param useVoice flag of use voice.
     */
    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    /**
     * Sets whether automatically resend auth code on start.
     *
     * @param resendOnStart flag of resending auth code on start
     */
    public void setResendOnStart(boolean resendOnStart) {
        this.resendOnStart = resendOnStart;
    }

    /**
     * Sets contact information for the verification.
     *
     * @param phone Phone number
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns current phone number holder.
     *
     * @return Phone number string
     */
    public String getPhone() {
        // Mode 13 always uses the current account's mobile and ignores setPhone.
        return mode == 13 ? PlatformModel.current.mobile : phone;
    }

    /**
     * Sends/resend auth code for verification.
     *
     * @param resend Flag for re-sending
     */
    public void sendCode(boolean resend) {
        sendCodeInternal(null, resend);
    }

    void sendCodeInternal(String captcha, boolean resend) {

        // A resend keeps the screen usable. Only the first send shows loading.
        if (!resend && isViewAttached()) {
            getView().showLoading();
        }

        // Only the newest send callback is held, so detachView cancels only that one.
        sendCallback = new SendCodeCallback(this, resend);

        // Every mode has its own code type for the resend request
        int type;
        // Example: mode 13 sends type 13 first and 14 on resend. Any unlisted mode sends 24 both
        // times.
        switch (mode) {
            case 8:
                type = resend ? 9 : 8;
                break;
            case 13:
                type = resend ? 14 : 13;
                break;
            case 24:
                type = resend ? 25 : 24;
                break;
            default:
                type = 24;
                break;
        }

        api.sendCode(getPhone(), captcha, type, useVoice, sendCallback);
    }

    /**
     * Verifies the input auth code.
     *
     * @param text     Mobile number
     * @param ticket   Input auth code
     * @param callback Callback for verification result
     */
    public void verifyCode(String text, String ticket, String timestamp, Callback<Void> callback) {
        verifyCodeWithTicket(text, ticket, timestamp, null, callback);
    }

    /**
     * An empty timestamp gives showPasswordError, and a ticket failing isPasswordLengthValid gives
     * showError. Neither case reaches the server.
     */
    private void verifyCodeWithTicket(String text, String ticket, String timestamp, String captcha, Callback<Void> callback) {
        if (TextUtils.isEmpty(timestamp)) {
            if (isViewAttached()) {
                getView().showPasswordError();
            }
        } else if (!AccountUtils.isPasswordLengthValid(ticket)) {
            if (isViewAttached()) {
                getView().showError();
            }
        } else {
            if (isViewAttached()) {
                getView().showLoading();
            }
            // Held so that detachView can cancel it.
            bindCallback = new BindCallback(this, callback);
            api.verifyMobile(text, ticket, timestamp, captcha, useVoice, bindCallback);
        }
    }

    /**
     * Tries to reset password with input code.
     *
     * @param text     Input auth code
     * @param password Input password
     * @param callback Callback for reset result
     */
    public void resetPassword(String text, String password, Callback<Void> callback) {
        resetPasswordInternal(text, password, null, callback);
    }

    /**
     * The password is checked for emptiness before the code length, so an empty password wins over
     * a bad code.
     */
    private void resetPasswordInternal(String text, String password, String captcha, Callback<Void> callback) {
        if (TextUtils.isEmpty(password)) {
            if (isViewAttached()) {
                getView().showPasswordError();
            }
        } else if (!AccountUtils.isPasswordLengthValid(text)) {
            if (isViewAttached()) {
                getView().showError();
            }
        } else {
            if (isViewAttached()) {
                getView().showLoading();
            }
            resetCallback = new ResetPasswordCallback(this, callback);
            api.resetPassword(getPhone(), text, password, resetCallback);
        }
    }

}
