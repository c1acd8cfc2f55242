package com.ss.android.account.customview.dialog.presenter;

import com.ss.android.account.activity.mobile.MobileAccountService;
import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.v2.request.BaseCallback;
import com.ss.android.account.v2.request.Callback;

/**
 * Receives the send-code result for SendAuthCodePresenter and hands it to the caller's Callback.
 * Success clears progress and loading. An error needing a captcha opens startPlatformLogin with a
 * SendAuthCodeCaptchaListener and withholds the result; other errors hide loading and forward.
 */
class SendAuthCodeCallback extends BaseCallback<Void> {
    final SendAuthCodePresenter presenter;
    final Callback callback;
    /**
     * The request's target, type and voice flag are kept with the callback, and the captcha
     * listener is given this object.
     */
    final String mobile;
    final int type;
    final boolean voice;

    SendAuthCodeCallback(SendAuthCodePresenter presenter, Callback callback, String mobile, int type, boolean voice) {
        this.presenter = presenter;
        this.callback = callback;
        this.mobile = mobile;
        this.type = type;
        this.voice = voice;
    }

    @Override
    public void handleSuccess(Void data) {
        if (presenter.isViewAttached()) {
            presenter.getView().dismissProgress();
            presenter.getView().hideLoading();
        }

        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void handleError(int errCode, String msg, Object data) {
        if (presenter.isViewAttached()) {
            // Progress is dismissed on every error, but loading is left shown when the captcha
            // path is taken.
            presenter.getView().dismissProgress();
        }
        if (CaptchaHelper.needsCaptcha(errCode, data)) {
            MobileAccountService.CaptchaResponse response = (MobileAccountService.CaptchaResponse) data;
            if (presenter.isViewAttached()) {
                presenter.getView().startPlatformLogin(
                        response.captcha, msg, response.scene, new SendAuthCodeCaptchaListener(this));
            }
        } else {
            if (presenter.isViewAttached()) {
                presenter.getView().hideLoading();
            }
            if (callback != null) {
                callback.onError(errCode, msg, data);
            }
        }
    }
}
