/*
 * When the link is tapped, passes the trimmed phone number to the presenter's switch to password
 * login, then logs a mobile_login_to_password event.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.LoginPresenter;
import com.ss.android.common.event.EventLogger;

class PasswordLoginClickListener implements View.OnClickListener {
    final AccountMobileLoginFragment fragment;

    PasswordLoginClickListener(AccountMobileLoginFragment accountMobileLoginFragment) {
        fragment = accountMobileLoginFragment;
    }

    @Override
    public void onClick(View view) {
        ((LoginPresenter) fragment.getPresenter()).switchToPasswordLogin(fragment.mobileNumInput.getText().toString().trim());
        // Logged with the shared logParams after the switch request has been made.
        EventLogger.onEvent(fragment.getActivity(), "register_new", "mobile_login_to_password", 0, 0, fragment.logParams);
    }
}
