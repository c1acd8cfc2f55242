/*
 * Crash-log provider that returns the same header map it was built with on every call;
 * reportCrashInfo builds it from the monitor header object map.
 */
package com.ss.android.newmedia;

import com.ss.android.crash.log.CrashLogManager;

import java.util.Map;

final class CrashExtraParamsProvider implements CrashLogManager.ExtraParamsProvider {
    /**
     * Raw Map, returned unchecked as Map<String, Object>.
     */
    final Map extraParams;

    CrashExtraParamsProvider(Map map) {
        extraParams = map;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        return extraParams;
    }
}
