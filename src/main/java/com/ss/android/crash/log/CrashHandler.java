/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * one. On a crash it builds crash info through CrashUtils and reports it, then hands the exception
 * to the previous handler.
 */
package com.ss.android.crash.log;

import android.content.Context;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

    private Context appContext;
    private Thread.UncaughtExceptionHandler defaultHandler = null;

    CrashHandler (Context appContext){
        this.appContext = appContext.getApplicationContext();
        // The previous handler must be read before this instance replaces it; otherwise the chain
        // would be lost.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try{
            JSONObject json = CrashUtils.getCrashInfo(this.appContext, thread, ex);
            ReportManager.getInstance().report(json);
            return;
        }catch (Throwable t){
            return;
        }finally {
            if (this.defaultHandler != null && this.defaultHandler != this) {
                this.defaultHandler.uncaughtException(thread, ex);
            }
        }
    }
}
