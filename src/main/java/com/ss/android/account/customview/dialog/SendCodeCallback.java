/*
 * Receives the captcha fetch started by CaptchaHelper.requestSmsCode and feeds the result into the
 * helper's open captcha dialog through submitCaptcha.
 */
package com.ss.android.account.customview.dialog;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.activity.mobile.MobileAccountService;
import com.ss.android.account.v2.request.BaseCallback;

class SendCodeCallback extends BaseCallback<String> {
    final CaptchaHelper helper;

    SendCodeCallback(CaptchaHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleSuccess(String result) {
        // On success, the fetched string is passed with empty error text.
        helper.submitCaptcha(result, "");
    }

    @Override
    public void handleError(int errorCode, String error, Object response) {
        // response is used for the captcha only when it is a non-null CaptchaResponse.
        MobileAccountService.CaptchaResponse captchaResponse =
                response instanceof MobileAccountService.CaptchaResponse
                        ? (MobileAccountService.CaptchaResponse) response : null;
        // Only a CaptchaResponse that needs a captcha refreshes the dialog, using its captcha and
        // the error text; any other error just shows the toast.
        if (captchaResponse != null && captchaResponse.needCaptcha()) {
            helper.submitCaptcha(captchaResponse.captcha, error);
        }
        // The toast is skipped while the activity is finishing.
        if (!helper.activity.isFinishing()) {
            UIUtils.displayToast(helper.activity, 0, error);
        }
    }
}
