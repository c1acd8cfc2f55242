/*
 * Handles the rename dialog's confirm button. With no network it shows a toast and stops, leaving
 * the name progress hidden. Otherwise it shows the name progress, which onModifyNameResult hides
 * again, and passes the typed text to saveUsername. saveUsername records the text for error
 * messages and does nothing when the fragment is detached.
 */
package com.ss.android.account.activity;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;

class UsernameConfirmListener implements DialogInterface.OnClickListener {

    final AccountSettingsFragment activity;
    final EditText nameInput;

    UsernameConfirmListener(AccountSettingsFragment activity, EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity2 = activity.getActivity();
        // When the fragment is detached, the network check is skipped and the flow continues to
        // saveUsername.
        if (activity2 != null && !NetworkUtils2.isNetworkAvailable()) {
            UIUtils.displayToast(activity2, 0, R.string.ss_error_no_connections);
            return;
        }
        activity.nameProgress.setVisibility(View.VISIBLE);
        String newName = nameInput.getText().toString();
        activity.saveUsername(newName);
    }

}
