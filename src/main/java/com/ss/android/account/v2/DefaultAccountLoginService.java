package com.ss.android.account.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.v2.view.AccountLoginActivity;

/**
 * Opens {@link AccountLoginActivity} for a result, passing the source and position of the login
 * request and the caller's extras.
 */
public class DefaultAccountLoginService implements AccountLoginService {

    @Override
    public void startLogin(Activity activity, AccountLoginDialog.Source source, AccountLoginDialog.Position position,
                           Bundle extras, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AccountLoginActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("source", source);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, requestCode);
    }
}
