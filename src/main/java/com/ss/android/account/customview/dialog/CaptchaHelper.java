/*
 * Coordinates a captcha dialog fragment, tagged captcha in the activity's fragment manager, with a
 * captcha fetch. requestCaptcha shows the dialog when no fragment has that tag and otherwise
 * refreshes the open one. requestSmsCode fetches through AccountApi with a SendCodeCallback that
 * feeds its result back into submitCaptcha, and dismiss closes the dialog and cancels the fetch.
 */
package com.ss.android.account.customview.dialog;

import android.support.v4.app.FragmentActivity;

import com.ss.android.account.activity.mobile.MobileAccountService;
import com.ss.android.account.activity.mobile.MobileFragments;
import com.ss.android.account.v2.request.AccountApi;
import com.ss.android.account.v2.request.BaseCallback;

/**
 * 人机验证辅助类, 解决验证码弹窗和对外透出的接口回调的关系
 */
public class CaptchaHelper {

    public interface CaptchaCallback {
        void onResult(String captcha);
    }

    private AccountApi smsRequester;
    private MobileFragments.CaptchaDialogFragment captchaDialog;
    private BaseCallback<String> smsCallback;
    FragmentActivity activity;

    public CaptchaHelper(FragmentActivity activity) {
        this.activity = activity;
        smsRequester = new AccountApi(activity);
    }

    /**
     * True only for a rate-limit error whose response is a CaptchaResponse reporting needCaptcha;
     * a null or other response gives false.
     */
    public static boolean needsCaptcha(int errorCode, Object response) {
        return AccountApi.isRateLimitError(errorCode) &&
                response instanceof MobileAccountService.CaptchaResponse &&
                ((MobileAccountService.CaptchaResponse) response).needCaptcha();
    }

    public void requestCaptcha(String from, String image, int scene, CaptchaCallback callback) {
        if (activity.getSupportFragmentManager()
                .findFragmentByTag("captcha") == null) {
            captchaDialog = MobileFragments.CaptchaDialogFragment.newInstance(from, scene,
                    new CaptchaDialogListener(this, callback, scene));
            captchaDialog.show(activity.getSupportFragmentManager(),
                    "captcha");
        } else {
            submitCaptcha(from, image);
        }
    }

    public void dismiss() {
        if (captchaDialog != null) {
            captchaDialog.dismiss();
            captchaDialog = null;
        }
        if (smsCallback != null) {
            smsCallback.cancel();
            smsCallback = null;
        }
    }

    public void submitCaptcha(String from, String image) {
        // Refreshes only when this helper created the dialog and a fragment with that tag is still
        // in the fragment manager.
        if (captchaDialog != null && activity.getSupportFragmentManager()
                .findFragmentByTag("captcha") != null) {
            captchaDialog.refreshCaptcha(from, image);
        }
    }

    void requestSmsCode(int scene) {
        // A later call replaces the stored callback, so dismiss cancels only the most recent
        // fetch.
        smsCallback = new SendCodeCallback(this);
        smsRequester.fetchCaptcha(scene, smsCallback);
    }
}
