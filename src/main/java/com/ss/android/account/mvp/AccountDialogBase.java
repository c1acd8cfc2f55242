package com.ss.android.account.mvp;

/**
 * Root of the account screens' view contracts, which presenters talk to.
 */
public interface AccountDialogBase {
}
