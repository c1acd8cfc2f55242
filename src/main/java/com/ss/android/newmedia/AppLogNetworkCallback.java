/*
 * Network API hook passed to TTNetInit. It hands URL and parameter-map decoration to AppLog, makes
 * AppLog initialise itself on demand, and ignores per-request success and error events.
 */
package com.ss.android.newmedia;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.model.RequestInfo;
import com.ss.android.common.applog.AppLog;

import java.util.Map;

class AppLogNetworkCallback implements NetworkParams.ApiProcessHook<RequestInfo> {
    final NewMediaApplication app;

    AppLogNetworkCallback(NewMediaApplication newMediaApplication) {
        app = newMediaApplication;
    }

    /**
     * Intentionally empty, so failed requests leave no trace through this hook.
     */
    @Override
    public void handleApiError(String url, Throwable error, long duration, RequestInfo info) {
    }

    @Override
    public void handleApiOk(String url, long duration, RequestInfo info) {
    }

    @Override
    public String addCommonParams(String url, boolean isApi) {
        return AppLog.addCommonParams(url, isApi);
    }

    @Override
    public void putCommonParams(Map<String, String> params, boolean isApi) {
        AppLog.putCommonParams(params, isApi);
    }

    /**
     * Called by the network layer before it relies on AppLog, so the common parameters above are
     * available even if AppLog has not started yet.
     */
    @Override
    public void onTryInit() {
        AppLog.ensureInitialized();
    }
}
