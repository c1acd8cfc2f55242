/*
 * Handles the next button of the new-number screen. Once state exists and the form validates, it
 * hides the keyboard and stores the first field as the old number and the second as the new one.
 * It then either sends the code at once or, when confirmation is on, shows a dialog whose continue
 * button carries a SendConfirmListener.
 */
package com.ss.android.account.activity.mobile;

import android.content.Context;
import android.view.View;

import com.ss.android.account.R;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.ripple.compat.DialogFactory;

class NextClickListener implements View.OnClickListener {
    final MobileFragments.ChangeMobileNumFragment fragment;

    NextClickListener(MobileFragments.ChangeMobileNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // state is checked before the validator, which exists only when onActivityCreated found a
        // state.
        if (fragment.state != null && fragment.formValidator.validate()) {
            fragment.hideKeyboard(fragment.mobileInput1);
            String mobile = fragment.mobileInput1.getText().toString();
            String mobileAgain = fragment.mobileInput2.getText().toString();

            fragment.state.oldMobile = mobile;
            fragment.state.mobile = mobileAgain;

            if (MobileFragments.needConfirm) {
                AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder((Context) fragment.getActivity());
                builder.setMessage(R.string.send_text_message_confirm);
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.ssl_cancel, null);
                builder.setPositiveButton(R.string.ss_label_continue, new SendConfirmListener(this));
                builder.show();
            } else {
                fragment.onNextClick();
            }
        }
    }
}
