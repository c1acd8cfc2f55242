package com.ss.android.account.v2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The back arrow of the login drawer is shown as its animation starts.
 */
class ShowBackAnimListener extends AnimatorListenerAdapter {
    final AccountLoginActivity activity;

    ShowBackAnimListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.backButton.setVisibility(View.VISIBLE);
    }
}
