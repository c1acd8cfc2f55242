package com.ss.android.account.model;

/**
 * A user whose profile may change while a page shows them: their id, and the id under which
 * their messages are sent (the same unless they post as a media account).
 */
public class AccountUser {
    public long mUserId;
    public long mMessageUserId;

    public AccountUser() {
    }

    public AccountUser(long userId) {
        this.mUserId = userId;
        this.mMessageUserId = userId;
    }
}
