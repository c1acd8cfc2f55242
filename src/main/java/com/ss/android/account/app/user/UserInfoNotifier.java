package com.ss.android.account.app.user;

import com.ss.android.account.model.AccountUser;

/**
 * How screens that show a user hear that the user's info changed (a follow, a block, a new
 * name...).
 */
public class UserInfoNotifier {
    private UserInfoNotifier() {
    }

    /**
     * Told that the user changed: the kind of change, and for two-sided changes (follow) the
     * new state.
     */
    public interface Listener {
        void onUserInfoChanged(int type, int state, AccountUser user);

        void onUserInfoChanged(int type, AccountUser user);
    }
}
