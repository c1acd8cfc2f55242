/*
 * When step two's loading dialog is dismissed, tells the fragment's presenter through onDismiss,
 * calling it on a RetrievePasswordStep2Presenter or an AccountPresenter as the runtime type
 * decides.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

import com.ss.android.account.mvp.Presenter;
import com.ss.android.account.v2.presenter.AccountPresenter;
import com.ss.android.account.v2.presenter.RetrievePasswordStep2Presenter;

class StepTwoDismissListener implements DialogInterface.OnDismissListener {
    final RetrievePasswordStep2Fragment step2Fragment;

    StepTwoDismissListener(final RetrievePasswordStep2Fragment step2Fragment) {
        this.step2Fragment = step2Fragment;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        final Presenter presenter = step2Fragment.getPresenter();
        // For any other presenter type the dismissal is not reported at all.
        if (presenter instanceof RetrievePasswordStep2Presenter) {
            ((RetrievePasswordStep2Presenter) presenter).onDismiss();
        } else if (presenter instanceof AccountPresenter) {
            ((AccountPresenter) presenter).onDismiss();
        }
    }
}
