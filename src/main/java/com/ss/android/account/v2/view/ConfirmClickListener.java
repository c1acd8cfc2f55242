/*
 * Handles the confirm button on the password login screen. It passes the trimmed mobile number and
 * password to the presenter's login, then logs a click event with the fragment's source and
 * position parameters.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.PasswordLoginPresenter;
import com.ss.android.common.event.EventLogger;

class ConfirmClickListener implements View.OnClickListener {
    private final PasswordLoginFragment owner;


    ConfirmClickListener(PasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((PasswordLoginPresenter) owner.getPresenter()).login(owner.mobileNumInput.getText().toString().trim(), owner.passwordInput.getText().toString().trim());
        String tag = "register_new";
        String label = "password_login_click_confirm";
        EventLogger.onEvent(owner.getActivity(), tag, label, 0, 0, owner.eventParams);
    }
}
