package com.ss.android.account;

import android.content.Context;
import android.view.LayoutInflater;

import com.ss.android.account.action.AccountListener;
import com.ss.android.common.app.AbstractActivity;

/**
 * The account as seen by one screen (such as a comment dialog): a snapshot of who is logged in,
 * taken at init and again at each refresh, while the session is enabled.
 */
public class AccountSession {

    /**
     * A screen that keeps a session and is told of account refreshes.
     */
    public interface SettingsRefreshListener extends AccountListener {
        /**
         * The session took a new snapshot of the account.
         */
        void onRefresh();
    }

    private final Context activity;
    private final AbstractActivity host;
    private final SettingsRefreshListener listener;
    private final LayoutInflater inflater;
    private boolean enabled;
    private boolean loggedIn;
    private long userId;
    private String userName;
    private String avatarUrl;

    public AccountSession(Context activity, AbstractActivity host, SettingsRefreshListener listener, LayoutInflater inflater) {
        this.activity = activity;
        this.host = host;
        this.listener = listener;
        this.inflater = inflater;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void init() {
        refresh();
    }

    /**
     * Takes a new snapshot of the account, when enabled.
     */
    public void refresh() {
        if (!enabled) {
            return;
        }
        AccountManager manager = AccountManager.getInstance();
        loggedIn = manager.isLogin();
        userId = manager.getUserId();
        userName = manager.getUserName();
        avatarUrl = manager.getAvatarUrl();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public AccountManager getAccountManager() {
        return AccountManager.getInstance();
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
