/*
 * Long-press handler that opens a cancelable dialog with a single copy item; CopyConfirmListener
 * handles the choice and reaches the text through this listener's activity field.
 */
package com.ss.android.article.base.feature.mine;

import android.view.View;

import com.ss.android.article.base.AppResources;
import com.ss.android.common.dialog.AdDialog;

import java.util.ArrayList;
import java.util.List;

class CopyLongClickListener implements View.OnLongClickListener {
    final BaseSettingActivity activity;

    CopyLongClickListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // The dialog builder comes from the activity's settingsManager instead of being built
        // here.
        AdDialog.AlertDialogBuilder dlgBuilder = activity.settingsManager.createDialog(activity);
        dlgBuilder.setTitle(AppResources.StringRes.comment_dlg_op_title);
        List<String> strList = new ArrayList<String>();
        strList.add(activity.getString(AppResources.StringRes.comment_dlg_op_cppy));
        // The list becomes a String array for setItems, so index 0 is the copy entry, the index
        // CopyConfirmListener never checks.
        dlgBuilder.setItems((CharSequence[]) strList.toArray(new String[strList.size()]),
                new CopyConfirmListener(this)).setCancelable(true).show();
        // Returns true, so the long press is consumed and the text's click does not run too.
        return true;
    }
}
