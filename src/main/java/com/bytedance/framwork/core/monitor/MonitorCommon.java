package com.bytedance.framwork.core.monitor;

import android.content.Context;

import com.bytedance.common.utility.Logger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The performance monitor's common part: it keeps the device header and the getter of the
 * common request parameters that every monitor report carries. Reports are only logged
 * (analytics upload is not part of this build).
 */
public class MonitorCommon {

    /** Supplies the common parameters added to every monitor report. */
    public interface CommonParamsGetter {
        Map<String, String> getCommonParams();
    }

    private static volatile Context sContext;

    private static volatile JSONObject sHeader;

    private static volatile CommonParamsGetter sParamsGetter;

    public static void init(Context context, JSONObject header, CommonParamsGetter getter) {
        sContext = context;
        sHeader = header;
        sParamsGetter = getter;
        Logger.d("MonitorCommon", "init header=" + header);
    }

    public static boolean isInitialized() {
        return sHeader != null;
    }

    /** The current common parameters (empty when no getter is set or it returns null). */
    public static Map<String, String> getCommonParams() {
        CommonParamsGetter getter = sParamsGetter;
        Map<String, String> params = getter != null ? getter.getCommonParams() : null;
        return params != null ? params : new HashMap<String, String>();
    }

    /** Logs one monitor record with the common parameters. */
    public static void monitorCommonLog(String type, JSONObject data) {
        Logger.d("MonitorCommon", type + " " + data + " " + getCommonParams());
    }
}
