package com.ss.android.account.action;

/**
 * Told when the account was refreshed: logged in or not, and a message resource id (0 for none)
 * describing the outcome.
 */
public interface AccountListener {
    void onAccountRefresh(boolean isLogin, int messageResId);
}
