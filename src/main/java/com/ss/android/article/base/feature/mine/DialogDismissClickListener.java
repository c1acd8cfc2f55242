/*
 * Dialog button handler for UpdateCheckHelper: it dismisses the dialog first, then calls the
 * helper's onConfirmClick, whichever button was pressed.
 */
package com.ss.android.article.base.feature.mine;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final UpdateCheckHelper owner;

    DialogDismissClickListener(UpdateCheckHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.onConfirmClick();
    }
}
