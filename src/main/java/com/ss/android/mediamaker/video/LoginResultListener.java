/*
 * Login callback that, on a successful result, posts a LoginSuccessRunnable wrapping this listener
 * to the application's main handler; a failed login does nothing.
 */
package com.ss.android.mediamaker.video;

import com.ss.android.account.v2.view.AccountLoginAssistActivity;
import com.ss.android.common.app.BaseApplication;

/**
 * 登录结果监听器
 */
class LoginResultListener implements AccountLoginAssistActivity.LoginResultCallback {

    final VideoEditFragment fragment;

    LoginResultListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            BaseApplication.getMainHandler().post(new LoginSuccessRunnable(this));
        }
    }
}
