/*
 * Sends the typed mobile number to the fragment's presenter when confirm is clicked, with leading
 * and trailing whitespace trimmed.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.RetrievePasswordPresenter;

class MobileConfirmClickListener implements View.OnClickListener {
    final RetrievePasswordFragment fragment;

    MobileConfirmClickListener(final RetrievePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // The cast needs the presenter to be a RetrievePasswordPresenter; a subclass that
        // overrides buildPresenter must keep that type.
        final RetrievePasswordPresenter presenter = (RetrievePasswordPresenter) fragment.getPresenter();
        presenter.submitMobile(fragment.mobileNumEdit.getText().toString().trim());
    }

}
