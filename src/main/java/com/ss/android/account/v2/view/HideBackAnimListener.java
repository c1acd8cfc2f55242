package com.ss.android.account.v2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The back arrow of the login drawer is gone once its animation ends.
 */
class HideBackAnimListener extends AnimatorListenerAdapter {
    final AccountLoginActivity activity;

    HideBackAnimListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.backButton.setVisibility(View.GONE);
    }
}
