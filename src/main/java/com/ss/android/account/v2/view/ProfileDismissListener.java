/*
 * Cancels the profile presenter's request whenever the loading dialog closes, including when
 * hideLoading or onDestroyView dismisses it.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

import com.ss.android.account.v2.presenter.ProfilePresenter;

class ProfileDismissListener implements DialogInterface.OnDismissListener {
    private final ProfileFragment owner;


    ProfileDismissListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((ProfilePresenter) owner.getPresenter()).cancelRequest();
    }
}
