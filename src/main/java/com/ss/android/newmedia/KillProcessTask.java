package com.ss.android.newmedia;

import android.content.BroadcastReceiver;
import android.os.Process;

/**
 * Posted by the kill-application receiver: ends this process.
 */
class KillProcessTask implements Runnable {
    final BroadcastReceiver receiver;

    KillProcessTask(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Process.killProcess(Process.myPid());
    }
}
