/*
 * Holds the deep-link URLs for returning to the detail and feed screens, built once from the app
 * id when the class loads, and reports whether each back flow is active from a static counter.
 */
package com.ss.android.ad;

import com.ss.android.common.applog.AppLog;

public class BackFlowConfig
{

    public BackFlowConfig()
    {
    }

    public static boolean isDetailBackFlowActive()
    {
        boolean flag;
        // Active when the counter is positive; it starts at 0.
        if(detailRefCount > 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public static boolean isFeedBackFlowActive()
    {
        boolean flag;
        if(feedRefCount > 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    private static int detailRefCount = 0;
    private static int feedRefCount = 0;
    public static final String detailBackFlowUrl = (new StringBuilder("snssdk")).append(AppLog.getAppId()).append("://openurldetail/back_flow").toString();
    public static final String feedBackFlowUrl = (new StringBuilder("snssdk")).append(AppLog.getAppId()).append("://openurlfeed/back_flow").toString();

}
