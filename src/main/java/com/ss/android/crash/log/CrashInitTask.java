/*
 * Runnable that installs the reporter's crash handler and then flushes pending reports, in that
 * order. Any Throwable is swallowed so it cannot escape to the running thread.
 */
package com.ss.android.crash.log;

class CrashInitTask implements Runnable {

    final CrashReporter crashreporter;

    CrashInitTask(CrashReporter reporter){
        this.crashreporter = reporter;
    }

    @Override
    public void run() {

        try{

            this.crashreporter.initCrashHandler();

            this.crashreporter.flushPending();

        }catch (Throwable t){

        }


    }
}
