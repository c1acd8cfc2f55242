/*
 * Handles the negative button of the name confirmation dialog built by
 * ProfileFragment.showNameConfirmDialog. It passes the string default_name to the presenter's
 * saveName and closes the dialog. When fromNext is true, it resubmits the typed name with true.
 * Otherwise it posts FinishEvent(true) on the event bus.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

import com.ss.android.account.bus.event.FinishEvent;
import com.ss.android.account.v2.presenter.ProfilePresenter;
import com.ss.android.messagebus.EventBus;

class NameDialogClickListener implements DialogInterface.OnClickListener {
    private final ProfileFragment owner;
    private final boolean fromNext;


    NameDialogClickListener(ProfileFragment owner, boolean fromNext) {
        this.owner = owner;
        this.fromNext = fromNext;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.saveName("default_name");
        dialog.dismiss();
        if (fromNext) {
            ((ProfilePresenter) owner.getPresenter()).submitName(owner.nameInput.getText().toString().trim(), true);
        } else {
            EventBus.post(new FinishEvent(true));
        }
    }
}
