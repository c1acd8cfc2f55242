/*
 * Receives the results of the password change started by PasswordConfirmListener, as the handler
 * given to CaptchaHandler. Messages without a CaptchaResponse object, or arriving after the
 * fragment lost its activity, are dropped. A what of 10 carrying a PasswordChangeResult also
 * closes the captcha and opens AccountLoginActivity in change-password mode.
 */
package com.ss.android.article.base.feature.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.activity.mobile.MobileAccountService;
import com.ss.android.account.v2.view.AccountLoginActivity;

class ChangePasswordHandler implements WeakHandler.IHandler {
    final AccountSettingFragment fragment;

    ChangePasswordHandler(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj == null || fragment.getActivity() == null || !(msg.obj instanceof MobileAccountService.CaptchaResponse)) {
            return;
        }
        // Every accepted message closes the progress dialog, success or not.
        fragment.dismissProgressDialog();
        if (msg.what == 10 && msg.obj instanceof MobileAccountService.PasswordChangeResult) {
            fragment.accountHelper.dismissCaptcha();
            Activity activity = fragment.getActivity();
            if (activity != null) {
                Intent intent = new Intent(fragment.getActivity(), AccountLoginActivity.class);
                intent.putExtra("extra_account_type", AccountLoginActivity.AccountAction.CHANGE_PASSWORD);
                intent.putExtra("extra_prompted_by_launch", false);
                activity.startActivity(intent);
            }
        }
    }
}
