/*
 * Reports account events to the analytics logger: each call is written to the local log, then sent
 * through EventLogger.onEvent with source as the label.
 */
package com.ss.android.account.helper;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.event.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountEventTracker {
    public static void trackRegisterEvent(Context context, String source, boolean promptByLaunch) {
        trackEvent(context, "register_new", source, promptByLaunch);
    }

    public static void trackEvent(Context context, String event, String source, boolean promptByLaunch) {
        Logger.i("event:" + event + " label:" + source + " isPromptedByLaunch:" + promptByLaunch);
        // Stays null when promptByLaunch is false, so the event carries no extra data; otherwise
        // it holds {"source":"launch"}.
        JSONObject json = null;
        if (promptByLaunch) {
            json = new JSONObject();
            try {
                json.put("source", "launch");
            } catch (JSONException e) {
            }
        }
        EventLogger.onEvent(context, null, event, source, 0, 0, json);
    }
}
