package com.ss.android.account.v2.view;

import android.content.DialogInterface;

/**
 * "Change it" of the default-name dialog: back to the name field with the keyboard open.
 */
class ModifyNameClickListener implements DialogInterface.OnClickListener {
    final ProfileFragment owner;

    ModifyNameClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.nameInput.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                owner.nameInput.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(owner.nameInput, 0);
        }
    }
}
