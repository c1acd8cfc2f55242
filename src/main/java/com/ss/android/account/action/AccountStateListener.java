package com.ss.android.account.action;

/**
 * An account listener that also hears of local changes of the account (avatar, description,
 * gender) and of the result of a name change. A screen that only cares about the name change
 * need not handle the other two.
 */
public interface AccountStateListener extends AccountListener {
    @Override
    default void onAccountRefresh(boolean isLogin, int messageResId) {
    }

    default void onAccountChanged() {
    }

    void onModifyNameResult(boolean success, int errorCode, String tip);
}
