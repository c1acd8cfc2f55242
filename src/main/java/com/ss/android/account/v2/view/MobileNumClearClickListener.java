package com.ss.android.account.v2.view;

import android.view.View;

/**
 * The clear icon of the password reset's number field empties it.
 */
class MobileNumClearClickListener implements View.OnClickListener {
    final RetrievePasswordFragment owner;

    MobileNumClearClickListener(RetrievePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mobileNumEdit.setText("");
    }
}
