/*
 * Tells the fragment's RetrievePasswordPresenter whenever the loading dialog is dismissed, whether
 * by hideLoading or by the user.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

import com.ss.android.account.v2.presenter.RetrievePasswordPresenter;

class MobileDismissListener implements DialogInterface.OnDismissListener {
    final RetrievePasswordFragment fragment;

    MobileDismissListener(final RetrievePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Like MobileConfirmClickListener, this needs the presenter to be a
        // RetrievePasswordPresenter.
        final RetrievePasswordPresenter presenter = (RetrievePasswordPresenter) fragment.getPresenter();
        presenter.onDismiss();
    }
}
