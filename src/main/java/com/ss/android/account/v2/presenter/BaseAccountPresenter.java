package com.ss.android.account.v2.presenter;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.account.action.PlayerCallback;
import com.ss.android.account.mvp.AccountDialogBase;
import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.account.v2.request.AccountApi;

/**
 * Base of the account presenters: the account request facade, and two hooks subclasses use to
 * hear how a request tagged by name went.
 */
public abstract class BaseAccountPresenter<V extends AccountDialogBase> extends BasePresenter<V> {
    protected final AccountApi api;

    public BaseAccountPresenter(Context context) {
        super(context);
        api = new AccountApi(context);
    }

    /**
     * Nothing to read by default from the screen's arguments.
     */
    @Override
    public void init(Bundle arguments, Bundle savedInstance) {
    }

    /**
     * The request named tag succeeded.
     */
    protected void onSuccess(String tag, PlayerCallback.Result result) {
    }

    /**
     * The request named tag failed with errCode and msg; data is the server's answer (maybe a
     * captcha to solve).
     */
    protected void onError(String tag, int errCode, String msg, Object data) {
    }
}
