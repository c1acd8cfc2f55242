/*
 * Handles the description dialog's OK button: with no network it shows a no-connection toast and
 * sends nothing, otherwise it passes the typed text to AvatarEditor.uploadDesc.
 */
package com.ss.android.account.action;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;

class SaveDescClickListener implements DialogInterface.OnClickListener {

    final AvatarEditor editor;
    final EditText descInput;

    SaveDescClickListener(AvatarEditor editor, EditText descInput) {
        this.editor = editor;
        this.descInput = descInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (!NetworkUtils2.isNetworkAvailable()) {
            UIUtils.displayToast(editor.activity, 0, R.string.ss_error_no_connections);
        } else {
            String desc = descInput.getText().toString();
            editor.uploadDesc(desc);
        }
    }
}
