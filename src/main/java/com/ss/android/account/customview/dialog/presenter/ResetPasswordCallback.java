package com.ss.android.account.customview.dialog.presenter;

import com.ss.android.account.activity.mobile.MobileAccountService;
import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.v2.request.BaseCallback;
import com.ss.android.account.v2.request.Callback;

/**
 * Receives the resetPassword result for AuthCodePresenter and hands it to the caller's Callback.
 * Success clears progress and loading first. An error needing a captcha opens startPlatformLogin
 * with a ResetPasswordCaptchaListener and forwards nothing yet; other errors hide loading and
 * forward.
 */
class ResetPasswordCallback extends BaseCallback<Void> {
    final AuthCodePresenter presenter;
    final Callback callback;

    ResetPasswordCallback(AuthCodePresenter presenter, Callback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void handleSuccess(Void data) {
        if (presenter.isViewAttached()) {
            presenter.getView().dismissProgress();
            presenter.getView().hideLoading();
        }

        // The null check lets a caller pass no Callback, in which case only the view is updated.
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void handleError(int errCode, String msg, Object data) {
        if (presenter.isViewAttached()) {
            // Progress is dismissed on every error, while loading stays shown on the captcha path
            // until that flow finishes.
            presenter.getView().dismissProgress();
        }
        if (CaptchaHelper.needsCaptcha(errCode, data)) {
            MobileAccountService.CaptchaResponse response = (MobileAccountService.CaptchaResponse) data;
            if (presenter.isViewAttached()) {
                presenter.getView().startPlatformLogin(
                        response.captcha, msg, response.scene, new ResetPasswordCaptchaListener(this));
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
