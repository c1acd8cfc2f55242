/*
 * Login result callback that, only on success, posts a LoginRefreshTask to BaseApplication's main
 * handler, so the fragment's UGC action is repeated after login; failure does nothing.
 */
package com.ss.android.article.base.feature.mine;

import com.ss.android.account.v2.view.AccountLoginAssistActivity;
import com.ss.android.article.base.app.BaseApplication;

class LoginRefreshCallback implements AccountLoginAssistActivity.LoginResultCallback {
    final MineFragment fragment;

    LoginRefreshCallback(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            BaseApplication.getMainHandler().post(new LoginRefreshTask(this));
        }
    }
}
