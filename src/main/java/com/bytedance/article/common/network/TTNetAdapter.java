package com.bytedance.article.common.network;

import android.content.Context;

import com.bytedance.ttnet.TTNetInit;

/**
 * The app's adapter for the network layer: gives it the application context once
 * {@link NetworkState} knows it.
 */
public class TTNetAdapter implements TTNetInit.Adapter {

    private static final TTNetAdapter INSTANCE = new TTNetAdapter();

    public static TTNetAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public Context getContext() {
        return NetworkState.getContext();
    }
}
