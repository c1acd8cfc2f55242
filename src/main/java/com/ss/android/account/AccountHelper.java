package com.ss.android.account;

import android.app.Activity;

/**
 * Hooks the account into the main screen: when it opens with a stored session, the account is
 * read again from the server so that names and bindings are current.
 */
public class AccountHelper {
    private AccountHelper() {
    }

    public static void attach(Activity activity) {
        AccountManager manager = AccountManager.getInstance();
        if (manager.isLogin()) {
            manager.refreshAccount(activity);
        }
    }
}
