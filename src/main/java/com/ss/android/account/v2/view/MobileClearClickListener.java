package com.ss.android.account.v2.view;

import android.view.View;

/**
 * The clear icon of the password login's number field empties it.
 */
class MobileClearClickListener implements View.OnClickListener {
    final PasswordLoginFragment owner;

    MobileClearClickListener(PasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mobileNumInput.setText("");
    }
}
