/*
 * Closes the dialog, then hands the chosen item's index (which) to the activity's
 * onClarityChanged, with no range check here.
 */
package com.ss.android.article.base.feature.mine;

import android.content.DialogInterface;

class DialogChoiceListener implements DialogInterface.OnClickListener {
    final BaseSettingActivity activity;

    DialogChoiceListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onClarityChanged(which);
    }
}
