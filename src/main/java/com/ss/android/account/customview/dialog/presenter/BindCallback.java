package com.ss.android.account.customview.dialog.presenter;

import com.ss.android.account.activity.mobile.MobileAccountService;
import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.v2.request.BaseCallback;
import com.ss.android.account.v2.request.Callback;

/**
 * Receives the verifyMobile result for AuthCodePresenter and passes it to the caller's Callback
 * while keeping the presenter's view in step. Success clears progress and loading before
 * forwarding. An error that needs a captcha sends the view to startPlatformLogin with a
 * BindCaptchaListener and forwards nothing yet; any other error hides loading and forwards.
 */
class BindCallback extends BaseCallback<Void> {
    final AuthCodePresenter presenter;
    final Callback callback;

    BindCallback(AuthCodePresenter presenter, Callback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void handleSuccess(Void data) {
        // View calls need an attached view, but the caller's Callback is notified even when the
        // view is detached.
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
            // Progress is dismissed on every error, but loading stays shown while a captcha is
            // pending.
            presenter.getView().dismissProgress();
        }
        if (CaptchaHelper.needsCaptcha(errCode, data)) {
            MobileAccountService.CaptchaResponse response = (MobileAccountService.CaptchaResponse) data;
            if (presenter.isViewAttached()) {
                presenter.getView().startPlatformLogin(
                        response.captcha, msg, response.scene, new BindCaptchaListener(this));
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
