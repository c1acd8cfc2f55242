package com.bytedance.ttnet;

import android.content.Context;

import com.bytedance.article.common.network.NetworkState;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.model.RequestInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the network layer: installs the app's hooks in {@link NetworkParams}, keeps the
 * adapter and the fixed network parameters, and starts following connectivity.
 */
public class TTNetInit {

    /** Gives the network layer what it needs from the app. */
    public interface Adapter {
        Context getContext();
    }

    private static volatile Adapter sAdapter;

    private static volatile boolean sInitialized;

    private static final Map<String, String> sParams = new HashMap<>();

    public static void setAdapter(Adapter adapter) {
        sAdapter = adapter;
    }

    public static Adapter getAdapter() {
        return sAdapter;
    }

    /**
     * Installs the hooks and parameters. {@code mainProcess} is true in the process that owns
     * cookies and connectivity tracking.
     */
    public static synchronized void init(Context context, NetworkParams.ApiProcessHook<RequestInfo> apiHook,
                                         NetworkParams.RequestMonitorHook<RequestInfo> monitorHook,
                                         Map<String, String> params, boolean mainProcess) {
        NetworkParams.setApiProcessHook(apiHook);
        NetworkParams.setRequestMonitorHook(monitorHook);
        if (params != null) {
            sParams.putAll(params);
        }
        RequestInfo.initialize();
        if (mainProcess && context != null) {
            NetworkState.init(context);
            NetworkParams.setCookieEnabled(true);
        }
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /** The fixed network parameters given at init. */
    public static synchronized Map<String, String> getParams() {
        return new HashMap<>(sParams);
    }
}
