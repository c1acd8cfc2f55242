/*
 * Counts down whole seconds from a start time and a duration, and reports each value to a
 * TickListener. update works out the remaining seconds from the clock. Message 101, sent through
 * mHandler, then comes back to handleMsg once a second, which decrements the count and posts the
 * next tick until it reaches zero.
 */
package com.ss.android.account.activity.mobile;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

public final class CountdownTimer implements WeakHandler.CollectionListener {

    public interface TickListener {
        void onTick(long remainSecond);
    }

    private WeakHandler mHandler;
    private long startTime;
    private long duration;
    private long time;
    private TickListener listener;

    public CountdownTimer(long startTime, int duration, TickListener l) {
        this.startTime = startTime;
        this.duration = duration;
        listener = l;
        mHandler = new WeakHandler(this);
    }

    public void update() {
        // Integer division drops partial seconds: a duration of 60 with a start 12500 ms ago gives
        // 60 - 12 = 48, and only a positive result posts the next tick.
        time = duration - (System.currentTimeMillis() - startTime) / 1000;
        if (time <= 0) {
            time = 0;
        } else {
            mHandler.sendEmptyMessageDelayed(101, 1000L);
        }
        if (listener != null) {
            listener.onTick(time);
        }
    }

    public void cancel() {
        mHandler.removeMessages(101);
    }

    public void restart(long startTime, int duration) {
        // Cancels first so that an earlier pending tick does not run alongside the new chain.
        cancel();
        this.startTime = startTime;
        this.duration = duration;
        update();
    }

    @Override
    public void handleMsg(Message msg) {
        time--;
        if (time <= 0) {
            time = 0;
        } else {
            mHandler.sendEmptyMessageDelayed(101, 1000L);
        }
        if (listener != null) {
            listener.onTick(time);
        }
    }
}
