package com.ss.android.account.customview.dialog.presenter;

import com.ss.android.account.activity.mobile.MobileAccountService;
import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.v2.request.BaseCallback;

/**
 * Receives AuthCodePresenter's send-code result. It has no caller Callback, so outcomes reach only
 * the presenter's countdown and view.
 */
class SendCodeCallback extends BaseCallback<Void> {
    final AuthCodePresenter presenter;
    final boolean resend;

    SendCodeCallback(AuthCodePresenter presenter, boolean isResend) {
        this.presenter = presenter;
        this.resend = isResend;
    }

    @Override
    public void handleSuccess(Void data) {
        // The countdown restarts on success even when no view is attached, and before the view is
        // updated.
        presenter.countdown.start();
        if (presenter.isViewAttached()) {
            presenter.getView().dismissProgress();
            // hideLoading runs even for a resend, where sendCodeInternal never showed loading.
            presenter.getView().hideLoading();
        }
    }

    @Override
    public void handleError(int errCode, String msg, Object data) {
        if (presenter.isViewAttached()) {
            presenter.getView().dismissProgress();
        }
        if (CaptchaHelper.needsCaptcha(errCode, data)) {
            final MobileAccountService.CaptchaResponse response = (MobileAccountService.CaptchaResponse) data;
            if (presenter.isViewAttached()) {
                presenter.getView().startPlatformLogin(
                        response.captcha, msg, response.scene, new SendCodeCaptchaListener(this));
            }
        } else if (presenter.isViewAttached()) {
            presenter.getView().hideLoading();
            presenter.getView().showMessage(msg);
        }
    }
}
