/*
 * Base for network request tasks that adds static helpers for reading JSON responses. Every
 * constructor funnels into the name-and-priority one, defaulting to a null name and NORMAL
 * priority. The helpers decide success from the message field and read loosely typed boolean
 * flags.
 */
package com.ss.android.common;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.frameworks.baselib.network.dispatcher.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonRequest
        extends RequestTask
{
    protected BaseJsonRequest()
    {
        this(null, IRequest.Priority.NORMAL);
    }

    protected BaseJsonRequest(IRequest.Priority priority)
    {
        this(null, priority);
    }

    protected BaseJsonRequest(String name)
    {
        this(name, IRequest.Priority.NORMAL);
    }

    protected BaseJsonRequest(String name, IRequest.Priority priority)
    {
        super(name, priority);
    }

    protected BaseJsonRequest(boolean lowPriority)
    {
        this(null, lowPriority ? IRequest.Priority.LOW : IRequest.Priority.NORMAL);
    }

    /**
     * True only when the message field is exactly "success"; a missing field reads as an empty
     * string and gives false.
     */
    public static boolean isSuccess(JSONObject json)
    {
        return (json != null) && ("success".equals(json.optString("message")));
    }

    /**
     * Empty input, or text that is not a JSON object, gives false instead of throwing.
     */
    public static boolean isSuccess(String jsonString)
    {
        boolean success = false;
        if (!StringUtils.isEmpty(jsonString)) {
            try
            {
                success = isSuccess(new JSONObject(jsonString));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return success;
    }

    // 数值 >= 1 视为 true，0 视为 false，其余按布尔值解析
    public static boolean optBooleanFlag(JSONObject json, String key, boolean defValue)
    {
        if ((json == null) || (json.isNull(key))) {
            return defValue;
        }
        int value = json.optInt(key, -1);
        if (value >= 1) {
            return true;
        }
        if (value == 0) {
            return false;
        }
        // Reached for negative numbers and non-numeric values: "true" or "false" parse as
        // booleans, while -3 or "yes" fall back to defValue.
        return json.optBoolean(key, defValue);
    }

    public static boolean hasMore(JSONObject json, boolean defValue)
    {
        return optBooleanFlag(json, "has_more", defValue);
    }
}
