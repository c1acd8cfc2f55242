/*
 * Forwards taps on the signature row to AccountSettingFragment.modifySignature, which opens the
 * editor with the stored description.
 */
package com.ss.android.article.base.feature.user.account;

import android.view.View;

class SignatureClickListener implements View.OnClickListener {
    final AccountSettingFragment fragment;

    SignatureClickListener(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.modifySignature();
    }

}
