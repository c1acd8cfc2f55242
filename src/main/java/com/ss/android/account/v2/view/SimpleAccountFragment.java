/*
 * A RetrievePasswordStep2Fragment that runs on an AccountPresenter. createPresenter returns
 * buildPresenter, which this class overrides, and newInstance2 creates an instance with the given
 * arguments attached.
 */
package com.ss.android.account.v2.view;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.account.mvp.Presenter;
import com.ss.android.account.v2.presenter.AccountPresenter;

public class SimpleAccountFragment extends RetrievePasswordStep2Fragment implements SimpleAccountView {

    /**
     * Routes presenter creation through buildPresenter, so the AccountPresenter below is the one
     * used.
     */
    @Override
    protected Presenter createPresenter(Context context) {
        return buildPresenter(context);
    }

    public static SimpleAccountFragment newInstance2(Bundle args) {
        SimpleAccountFragment fragment = new SimpleAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter buildPresenter(Context context) {
        return new AccountPresenter(context);
    }

}
