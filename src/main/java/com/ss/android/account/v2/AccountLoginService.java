package com.ss.android.account.v2;

import android.app.Activity;
import android.os.Bundle;

import com.ss.android.account.customview.dialog.AccountLoginDialog;

/**
 * Starts the login screen for a result; registered with the service manager by the app.
 */
public interface AccountLoginService {
    void startLogin(Activity activity, AccountLoginDialog.Source source, AccountLoginDialog.Position position,
                    Bundle extras, int requestCode);
}
