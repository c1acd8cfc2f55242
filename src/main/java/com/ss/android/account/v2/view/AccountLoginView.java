/*
 * Login view contract: it adds showing an error message and launching an activity for a result to
 * LoginView.
 */
package com.ss.android.account.v2.view;

import android.content.Intent;

import com.ss.android.account.mvp.LoginView;

public interface AccountLoginView extends LoginView {

    /**
     * 提示账户的错误信息
     *
     * @param errorMsg 错误提示message
     */
    void showError(String errorMsg);

    void startActivityForResult(Intent intent, int requestCode);

}
