/*
 * Passes a tap on the profile screen's skip text to the presenter's skip.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.ProfilePresenter;

class SkipClickListener implements View.OnClickListener {
    private final ProfileFragment owner;


    SkipClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((ProfilePresenter) owner.getPresenter()).skip();
    }
}
