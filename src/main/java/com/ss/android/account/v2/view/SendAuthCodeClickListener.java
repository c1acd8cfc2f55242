/*
 * When the send link is tapped, asks the presenter to send a verification code to the trimmed
 * phone number, then logs the request with the fragment's logParams.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.LoginPresenter;
import com.ss.android.common.event.EventLogger;

class SendAuthCodeClickListener implements View.OnClickListener {
    final AccountMobileLoginFragment fragment;

    SendAuthCodeClickListener(AccountMobileLoginFragment accountMobileLoginFragment) {
        fragment = accountMobileLoginFragment;
    }

    @Override
    public void onClick(View view1) {
        ((LoginPresenter) fragment.getPresenter()).sendAuthCode(fragment.mobileNumInput.getText().toString().trim());
        // updateResendCountdown disables the link during a countdown, so taps in that time do not
        // reach this method.
        EventLogger.onEvent(fragment.getActivity(), "register_new", "mobile_login_send_auth", 0, 0, fragment.logParams);
    }
}
