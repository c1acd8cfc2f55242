/*
 * Asks the step-two fragment's presenter to resend the verification code. It picks the call by the
 * presenter's runtime type, because buildPresenter is declared to return BasePresenter and may
 * yield either a RetrievePasswordStep2Presenter or an AccountPresenter.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.mvp.Presenter;
import com.ss.android.account.v2.presenter.AccountPresenter;
import com.ss.android.account.v2.presenter.RetrievePasswordStep2Presenter;

class ResendCodeClickListener implements View.OnClickListener {
    final RetrievePasswordStep2Fragment step2Fragment;

    ResendCodeClickListener(final RetrievePasswordStep2Fragment step2Fragment) {
        this.step2Fragment = step2Fragment;
    }

    @Override
    public void onClick(final View v) {
        final Presenter presenter = step2Fragment.getPresenter();
        // Both branches pass true; for any other presenter type the click does nothing.
        if (presenter instanceof RetrievePasswordStep2Presenter) {
            ((RetrievePasswordStep2Presenter) presenter).resendCode(true);
        } else if (presenter instanceof AccountPresenter) {
            ((AccountPresenter) presenter).resendCode(true);
        }
    }
}
