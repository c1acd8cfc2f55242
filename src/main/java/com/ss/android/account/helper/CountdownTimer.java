/*
 * Runs a 60-second countdown on a java.util.Timer thread and reports each tick on the main thread.
 * The timer task decrements remaining under this object's lock and posts tickRunnable to a
 * main-looper Handler, which hands the value to the listener. start restarts from 60 after
 * cancelling any running timer.
 */
package com.ss.android.account.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {
    private Context context;
    Handler handler;
    Timer timer;
    TickListener listener;
    volatile int remaining;


    public CountdownTimer(Context context, TickListener listener) {
        this.context = context;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public interface TickListener{
        void onTick(int remaining);
    }

    public void start(){

        schedule();


    }

    public void stop(){
        cancel();
    }

    private synchronized void schedule(){

        cancel();
        timer=new Timer();
        // countdown length in seconds, ticking once per second
        remaining = 60;
        // With a delay of 0, the first tick runs at once and reports 59; the last reports 0, about
        // 59 seconds later.
        timer.scheduleAtFixedRate(new CountdownTask(),0,1000);

    }

    private synchronized void cancel(){
        // Does nothing once remaining has reached 0, because by then the task has already
        // cancelled its own timer.
        if(remaining>0&&timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    Runnable tickRunnable = new TickRunnable(this);

    private class CountdownTask extends TimerTask{
        /**
         * Captured when schedule creates the task, right after the new Timer is assigned. A task
         * whose timer has since been replaced returns without touching remaining.
         */
        private final Timer owner = timer;

        @Override
        public void run() {
            synchronized (CountdownTimer.this) {
                if(owner!=timer){
                    return;
                }
                remaining--;
                if(listener!=null){
                    handler.post(tickRunnable);
                }
                if(remaining<=0){
                    timer.cancel();
                }
            }
        }
    }

}
