/*
 * Lazily creates the single AccountService on first call; synchronization keeps concurrent first
 * calls from creating two.
 */
package com.ss.android.account.v2;

/**
 * Gives the one AccountService of the process.
 */
public class AccountServiceFactory {
    private static AccountService service;

    private AccountServiceFactory() {
    }

    public static synchronized AccountService getService() {
        if (service == null) {
            service = new AccountService();
        }
        return service;
    }
}
