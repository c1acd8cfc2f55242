package com.ss.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bytedance.common.utility.NetworkUtils;

/**
 * Watches the connection while a feed is on screen: start() registers for connectivity changes,
 * stop() unregisters, and the current network type is kept for the feed cells.
 */
public class FeedTimer {

    private final Context context;
    private volatile NetworkUtils.NetworkType networkType;
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            refresh();
        }
    };

    public FeedTimer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        refresh();
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        refresh();
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // already unregistered
        }
    }

    void refresh() {
        networkType = NetworkUtils.getNetworkType(context);
    }

    public NetworkUtils.NetworkType getNetworkType() {
        if (!started) {
            refresh();
        }
        return networkType;
    }

    /**
     * True while there is a connection.
     */
    public boolean isNetworkOn() {
        NetworkUtils.NetworkType type = getNetworkType();
        return type != null && type != NetworkUtils.NetworkType.NONE;
    }

    /**
     * True with no connection or only a 2G connection, where images are not loaded eagerly.
     */
    public boolean isNetworkLimited() {
        NetworkUtils.NetworkType type = getNetworkType();
        return type == null || type == NetworkUtils.NetworkType.NONE || type == NetworkUtils.NetworkType.MOBILE_2G;
    }
}
