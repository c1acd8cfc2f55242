/*
 * Shows an AccountLoginDialog on top of a transition activity. onResume builds the dialog from the
 * intent extras unless one is already showing. requestCode defaults to -1, register to false, and
 * source and position to OTHERS. The dialog and its selection listener drive the next step, and
 * any activity result finishes this activity. onDestroy dismisses a dialog that is still showing.
 */
package com.ss.android.account.v2.view;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.customview.dialog.AccountLoginDialog.Position;
import com.ss.android.account.customview.dialog.AccountLoginDialog.Source;
import com.ss.android.newmedia.activity.BaseTransitionActivity;

public class AccountLoginDialogActivity extends BaseTransitionActivity {

    /**
     * The selection listener is handed to each dialog that onResume creates.
     */
    private SimpleAccountLoginView.LoginSelectListener selectListener = new DialogLoginSelectListener(this);

    private AccountLoginDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transitionType = 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground; this guard stops a second dialog from
        // stacking on a showing one, while a dismissed dialog is rebuilt.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        Intent intent = getIntent();
        // All intent extras are passed to the dialog as its bundle.
        Bundle bundle = intent.getExtras();
        int requestCode = intent.getIntExtra("requestCode", -1);
        boolean register = intent.getBooleanExtra("register", false);
        Source source = (Source) intent.getSerializableExtra("source");
        Position position = (Position) intent.getSerializableExtra("position");

        if (source == null) {
            source = Source.OTHERS;
        }
        if (position == null) {
            position = Position.OTHERS;
        }
        dialog = new AccountLoginDialog(this, bundle, source, position, requestCode, register);
        dialog.setSelectListener(selectListener);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes on any result, whatever its request or result code.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window is closed while the
        // activity still exists.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
