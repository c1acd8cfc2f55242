package com.ss.android.account;

/**
 * Read-only view of the logged-in account for screens that only need to know who the user is.
 */
public class AccountData {
    private static final AccountData INSTANCE = new AccountData();

    private AccountData() {
    }

    public static AccountData getInstance() {
        return INSTANCE;
    }

    public long getUserId() {
        return AccountManager.getInstance().getUserId();
    }
}
