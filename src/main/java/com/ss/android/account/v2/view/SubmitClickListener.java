/*
 * On submit, reads the code and password fields, trims both and sends them to the presenter: to
 * submit on a RetrievePasswordStep2Presenter, or to login on an AccountPresenter.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.mvp.Presenter;
import com.ss.android.account.v2.presenter.AccountPresenter;
import com.ss.android.account.v2.presenter.RetrievePasswordStep2Presenter;

class SubmitClickListener implements View.OnClickListener {
    final RetrievePasswordStep2Fragment step2Fragment;

    SubmitClickListener(final RetrievePasswordStep2Fragment step2Fragment) {
        this.step2Fragment = step2Fragment;
    }

    @Override
    public void onClick(final View v) {
        final Presenter presenter = step2Fragment.getPresenter();
        // Both calls take the code first and the password second; for any other presenter type the
        // click does nothing. The button can only be clicked while updateSubmitButton has it
        // enabled.
        if (presenter instanceof RetrievePasswordStep2Presenter) {
            ((RetrievePasswordStep2Presenter) presenter).submit(step2Fragment.authCodeEdit.getText().toString().trim(), step2Fragment.passwordEdit.getText().toString().trim());
        } else if (presenter instanceof AccountPresenter) {
            ((AccountPresenter) presenter).login(step2Fragment.authCodeEdit.getText().toString().trim(), step2Fragment.passwordEdit.getText().toString().trim());
        }
    }
}
