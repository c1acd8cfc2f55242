/*
 * Handles the profile confirm button. It logs the click first, then submits the trimmed name to
 * the presenter with false; the name dialog's path passes true instead.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.ProfilePresenter;
import com.ss.android.common.event.EventLogger;

class ConfirmProfileClickListener implements View.OnClickListener {
    private final ProfileFragment owner;


    ConfirmProfileClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String tag = "register_new";
        String label = "profile_settings_click_confirm";
        EventLogger.onEvent(owner.getActivity(), tag, label, 0L, 0L, owner.eventParams);
        ((ProfilePresenter) owner.getPresenter()).submitName(owner.nameInput.getText().toString().trim(), false);
    }
}
