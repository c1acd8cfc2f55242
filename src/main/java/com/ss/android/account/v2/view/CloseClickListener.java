package com.ss.android.account.v2.view;

import android.view.View;

/**
 * The close button of the login drawer: closes it.
 */
class CloseClickListener implements View.OnClickListener {
    final AccountLoginActivity owner;

    CloseClickListener(AccountLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.trackEvent("close");
        owner.drawer.animateClose();
    }
}
