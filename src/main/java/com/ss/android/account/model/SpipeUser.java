package com.ss.android.account.model;

/**
 * Another user as a comment shows them: their id and whether the logged-in user blocks them or is
 * blocked by them.
 */
public class SpipeUser {
    public final long mUserId;
    private boolean blocked;
    private boolean blocking;

    public SpipeUser(long userId) {
        this.mUserId = userId;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setIsBlocked(boolean value) {
        blocked = value;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public void setIsBlocking(boolean value) {
        blocking = value;
    }
}
