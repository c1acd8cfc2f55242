/*
 * Login result callback that, only on success, posts a LoginReloadTask to BaseApplication's main
 * handler, so the fragment's video action is repeated after login; failure does nothing.
 */
package com.ss.android.article.base.feature.mine;

import com.ss.android.account.v2.view.AccountLoginAssistActivity;
import com.ss.android.article.base.app.BaseApplication;

class LoginReloadCallback implements AccountLoginAssistActivity.LoginResultCallback {
    final MineFragment fragment;

    LoginReloadCallback(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            BaseApplication.getMainHandler().post(new LoginReloadTask(this));
        }
    }
}
