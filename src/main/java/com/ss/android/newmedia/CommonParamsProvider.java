/*
 * Supplies monitor common parameters by rebuilding the header map from the application context on
 * every call, so each call reflects the current device state.
 */
package com.ss.android.newmedia;

import com.bytedance.article.common.monitor.MonitorHeaderInfoUtil;
import com.bytedance.common.utility.Logger;
import com.bytedance.framwork.core.monitor.MonitorCommon;

import java.util.Map;

final class CommonParamsProvider implements MonitorCommon.CommonParamsGetter {

    @Override
    public Map<String, String> getCommonParams() {
        Map<String, String> stringMap = null;
        try {
            stringMap = MonitorHeaderInfoUtil.getHeaderMap(NewMediaApplication.getInstance().getApplicationContext());
            Logger.i("headerInfo", "commonParams = " + stringMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringMap;
    }
}
