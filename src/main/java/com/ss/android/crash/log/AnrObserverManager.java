/*
 * Lazily creates one AnrTraceObserver that watches /data/anr/ for files closed after writing,
 * tagged with the application's package name. Watching starts as soon as the singleton is built.
 */
package com.ss.android.crash.log;

import android.content.Context;
import android.os.FileObserver;

public class AnrObserverManager {

    private static volatile AnrObserverManager instance;

    private AnrTraceObserver observer;

    private static Object lock = new Object();

    /**
     * Double-checked locking on a volatile field; once the instance exists, later calls ignore
     * their context argument.
     */
    static AnrObserverManager getInstance(Context context){
        if(instance==null){
            synchronized (lock){
                if(instance==null){
                    instance = new AnrObserverManager(context);
                }
            }
        }
        return instance;
    }

    private AnrObserverManager(Context context){
        this.observer = new AnrTraceObserver("/data/anr/", FileObserver.CLOSE_WRITE
                ,context.getApplicationContext().getPackageName());
        this.observer.startWatching();
    }


}
