/*
 * Callback for the set-password dialog that logout error 1037 opens. On success it shows a toast
 * and retries logout; errors are ignored.
 */
package com.ss.android.account.activity;

import com.ss.android.account.R;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.account.v2.request.Callback;

class PasswordSetCallback implements Callback<Void> {

    final AccountSettingsFragment activity;

    PasswordSetCallback(AccountSettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void t) {
        ToastUtils.showToast(this.activity.getActivity(), R.string.account_set_password_success);
        this.activity.logout();
    }

    @Override
    public void onError(int errorCode, String errorMsg, Object extra) {
    }

}
