/*
 * Starts password retrieval for the trimmed mobile number typed on the login screen, then logs a
 * find-password click. The work sits in onSafeClick, inherited from ThrottledClickListener, rather
 * than in onClick.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.helper.ThrottledClickListener;
import com.ss.android.account.v2.presenter.PasswordLoginPresenter;
import com.ss.android.common.event.EventLogger;

class FindPasswordClickListener extends ThrottledClickListener {

    private final PasswordLoginFragment owner;

    FindPasswordClickListener(PasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View v) {
        ((PasswordLoginPresenter) owner.getPresenter()).retrievePassword(owner.mobileNumInput.getText().toString().trim());
        String tag = "register_new";
        String label = "click_find_password";
        EventLogger.onEvent(owner.getActivity(), tag, label, 0L, 0L, owner.eventParams);
    }
}
