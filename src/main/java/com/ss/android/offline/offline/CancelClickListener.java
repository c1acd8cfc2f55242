/*
 * Dismisses the clear-all confirmation dialog without deleting anything; it serves as that
 * prompt's negative button.
 */
package com.ss.android.offline.offline;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ClearAllClickListener2 parent;

    CancelClickListener(ClearAllClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
