/*
 * Passes a tap on the profile avatar to the fragment's ProfilePresenter, whose chooseAvatar starts
 * picking a new avatar image.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.ProfilePresenter;

class AvatarClickListener implements View.OnClickListener {
    private final ProfileFragment owner;


    AvatarClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((ProfilePresenter) owner.getPresenter()).chooseAvatar();
    }
}
