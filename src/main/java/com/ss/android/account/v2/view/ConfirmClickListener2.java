/*
 * When the confirm button is tapped, sends a login with the trimmed phone and code to the
 * presenter, then logs a confirm-click event with the fragment's logParams.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.LoginPresenter;
import com.ss.android.common.event.EventLogger;

class ConfirmClickListener2 implements View.OnClickListener {
    final AccountMobileLoginFragment fragment;

    ConfirmClickListener2(AccountMobileLoginFragment accountMobileLoginFragment) {
        fragment = accountMobileLoginFragment;
    }

    @Override
    public void onClick(View v) {
        ((LoginPresenter) fragment.getPresenter()).login(fragment.mobileNumInput.getText().toString().trim(), fragment.authCodeInput.getText().toString().trim());
        // Logged right after the login call, whatever that call's outcome.
        EventLogger.onEvent(fragment.getActivity(), "register_new", "mobile_login_click_confirm", 0, 0, fragment.logParams);
    }
}
