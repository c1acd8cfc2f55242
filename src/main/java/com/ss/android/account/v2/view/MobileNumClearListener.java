package com.ss.android.account.v2.view;

import android.view.View;

/**
 * The clear icon of the code login's number field empties it.
 */
class MobileNumClearListener implements View.OnClickListener {
    final AccountMobileLoginFragment owner;

    MobileNumClearListener(AccountMobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mobileNumInput.setText("");
    }
}
