/*
 * Keeps one process-wide copy of the connection type and the observers that follow it. init stores
 * the application context, reads the current type and registers a receiver for the system's
 * connectivity broadcasts. Each broadcast calls update, which re-reads the type and notifies
 * observers only when it differs from the cached one. Before init, queries return the cached type,
 * which starts as NONE, and update does nothing.
 */
package com.bytedance.article.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.bytedance.common.utility.NetworkUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * The process-wide connectivity state: initialized once with the application context, it
 * follows the system's connectivity broadcasts and tells its observers when the state changes.
 */
public class NetworkState {

    private static volatile Context sContext;

    /**
     * Last type seen by init or update. update compares against it to decide whether to notify,
     * and getNetworkType returns it only before init.
     */
    private static volatile NetworkUtils.NetworkType sType = NetworkUtils.NetworkType.NONE;

    private static final ChangeNotifier NOTIFIER = new ChangeNotifier();

    /** Observable whose notify is public to this class. */
    private static final class ChangeNotifier extends Observable {
        /**
         * java.util.Observable delivers notifyObservers only after setChanged, which is protected,
         * so this subclass pairs the two; without setChanged no observer would hear anything.
         */
        void changed(Object arg) {
            setChanged();
            notifyObservers(arg);
        }
    }

    public static synchronized void init(Context context) {
        // Runs at most once: after the first call with a non-null context, sContext is set, so
        // later calls neither re-read the type nor register a second receiver. A null context is
        // ignored and leaves the class uninitialized.
        if (sContext != null || context == null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Seeding the cache here means the first broadcast notifies only if the type really
        // changed since init.
        sType = NetworkUtils.getNetworkType(sContext);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                update();
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The registerReceiver overload taking RECEIVER_NOT_EXPORTED exists from API 33; older
        // releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            sContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            sContext.registerReceiver(receiver, filter);
        }
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    public static Context getContext() {
        return sContext;
    }

    /** Re-reads the connection and tells the observers if it changed. */
    public static void update() {
        Context context = sContext;
        if (context == null) {
            return;
        }
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(context);
        // Observers hear real changes only: WIFI followed by WIFI notifies nothing, and WIFI
        // followed by NONE notifies once with NONE.
        if (type != sType) {
            sType = type;
            NOTIFIER.changed(type);
        }
    }

    public static NetworkUtils.NetworkType getNetworkType() {
        Context context = sContext;
        // After init this asks the system on every call instead of reading the cache, so it can be
        // newer than what observers have been told.
        return context != null ? NetworkUtils.getNetworkType(context) : sType;
    }

    public static boolean isNetworkAvailable() {
        return getNetworkType() != NetworkUtils.NetworkType.NONE;
    }

    public static boolean isWifi() {
        return getNetworkType() == NetworkUtils.NetworkType.WIFI;
    }

    /** The observer is called with the new NetworkType whenever the connection changes. */
    public static void addObserver(Observer observer) {
        NOTIFIER.addObserver(observer);
    }

    public static void removeObserver(Observer observer) {
        NOTIFIER.deleteObserver(observer);
    }
}
