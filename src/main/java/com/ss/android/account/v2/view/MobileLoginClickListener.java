/*
 * Switches from password login to auth-code login. The trimmed number typed so far goes to the
 * presenter's loginWithAuthCode, then a click event is logged with the fragment's event
 * parameters.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.PasswordLoginPresenter;
import com.ss.android.common.event.EventLogger;

class MobileLoginClickListener implements View.OnClickListener {
    private final PasswordLoginFragment owner;


    MobileLoginClickListener(PasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((PasswordLoginPresenter) owner.getPresenter()).loginWithAuthCode(owner.mobileNumInput.getText().toString().trim());
        String tag = "register_new";
        String label = "password_login_to_mobile";
        EventLogger.onEvent(owner.getActivity(), tag, label, 0, 0, owner.eventParams);
    }
}
