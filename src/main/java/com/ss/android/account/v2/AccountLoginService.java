package com.ss.android.account.v2;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.account.customview.dialog.AccountLoginDialog;

/**
 * Starts the login screen for a result. The service manager makes the default implementation
 * on first lookup unless the app registered another one.
 */
@ServiceManager.Service(implementation = DefaultAccountLoginService.class)
public interface AccountLoginService {
    void startLogin(Activity activity, AccountLoginDialog.Source source, AccountLoginDialog.Position position,
                    Bundle extras, int requestCode);
}
