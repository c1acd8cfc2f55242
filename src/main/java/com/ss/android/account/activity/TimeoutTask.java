package com.ss.android.account.activity;

/**
 * Five seconds after the old Weibo bind started without an answer: switch to the web sign-in
 * (message 13), unless a sign-in was started meanwhile.
 */
class TimeoutTask implements Runnable {
    final AuthorizeActivity activity;

    TimeoutTask(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.requestSent && !activity.isFinishing()) {
            activity.handler.sendEmptyMessage(13);
        }
    }
}
