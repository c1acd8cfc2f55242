package com.ss.android.account.customview.dialog.presenter;

import com.ss.android.account.helper.CountdownTimer;

/**
 * Forwards each tick of AuthCodePresenter's CountdownTimer to the view as the remaining seconds;
 * ticks that arrive while no view is attached are dropped.
 */
class ProgressListener implements CountdownTimer.TickListener {
    final AuthCodePresenter presenter;

    ProgressListener(AuthCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTick(int seconds) {
        if (presenter.isViewAttached()) {
            presenter.getView().updateCountdown(seconds);
        }
    }
}
