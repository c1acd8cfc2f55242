/*
 * Empties the verification-code field when its clear button is tapped and hides the button.
 * setText also fires AuthCodeWatcher, which re-checks the confirm button.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class AuthCodeClearListener implements View.OnClickListener {
    final AccountMobileLoginFragment fragment;

    AuthCodeClearListener(AccountMobileLoginFragment accountMobileLoginFragment) {
        fragment = accountMobileLoginFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.authCodeInput.setText("");
        UIUtils.setViewVisibility(fragment.authCodeClearButton, 8);
    }
}
