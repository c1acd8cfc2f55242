package com.ss.android.newmedia;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.model.RequestInfo;
import com.ss.android.common.applog.AppLog;

import java.util.Map;

/**
 * The hook handed to TTNetInit. Common params are delegated to AppLog.
 */
class AppLogNetworkCallback implements NetworkParams.ApiProcessHook<RequestInfo> {
    final NewMediaApplication app;

    AppLogNetworkCallback(NewMediaApplication newMediaApplication) {
        app = newMediaApplication;
    }

    /**
     * Both result callbacks are empty, so API results are not recorded here.
     */
    @Override
    public void handleApiError(String string, Throwable throwable, long l, RequestInfo url_status) {
    }

    @Override
    public void handleApiOk(String string, long l, RequestInfo url_status) {
    }

    @Override
    public String addCommonParams(String string, boolean z) {
        return AppLog.addCommonParams(string, z);
    }

    @Override
    public void putCommonParams(Map<String, String> map, boolean z) {
        AppLog.putCommonParams(map, z);
    }

    @Override
    public void onTryInit() {
        // Makes sure AppLog is initialized before a request needs its common params.
        AppLog.ensureInitialized();
    }
}
