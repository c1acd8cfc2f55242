/*
 * Contract for a pluggable component with two switches, JSON info and a duration check.
 */
package com.bytedance.article.depend;

import org.json.JSONObject;

public interface MonitorDepend {

    void setSwitches(boolean isDebugMode, boolean useCache);

    JSONObject getJsonInfo();

    boolean isAllowed(long minLocationDetectDuration);
}
