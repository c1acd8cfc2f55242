package com.ss.android.account;

/**
 * Loads the stored account at start (the account manager reads its SharedPreferences).
 */
public class AccountDataManager {
    private AccountDataManager() {
    }

    public static void init() {
        AccountManager.getInstance();
    }
}
