package com.ss.android.account.v2.view;

import android.view.View;

/**
 * The back arrow of the login drawer: one step back.
 */
class BackClickListener implements View.OnClickListener {
    final AccountLoginActivity owner;

    BackClickListener(AccountLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }
}
