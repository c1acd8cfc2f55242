/*
 * Login result callback for the cache tab: only on success it posts a CacheTabEnterTask to
 * BaseApplication's main handler, and a failed login does nothing.
 */
package com.ss.android.article.base.feature.mine;

import com.ss.android.account.v2.view.AccountLoginAssistActivity;
import com.ss.android.article.base.app.BaseApplication;

class CacheTabLoginCallback implements AccountLoginAssistActivity.LoginResultCallback {
    final MineFragment fragment;

    CacheTabLoginCallback(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            BaseApplication.getMainHandler().post(new CacheTabEnterTask(this));
        }
    }
}
