/*
 * Delivers the current countdown value to the CountdownTimer's listener when run on the main
 * thread.
 */
package com.ss.android.account.helper;

class TickRunnable implements Runnable {
    final CountdownTimer countdownTimer;

    TickRunnable(CountdownTimer countdownTimer) {

        this.countdownTimer = countdownTimer;

    }

    @Override
    public void run() {
        if(countdownTimer.listener!=null){
            // Reads remaining at the moment it runs, not at the moment it was posted.
            countdownTimer.listener.onTick(countdownTimer.remaining);
        }
    }
}
