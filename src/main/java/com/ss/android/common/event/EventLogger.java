package com.ss.android.common.event;

import android.content.Context;

import com.ss.android.common.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The classic analytics calls (category/tag/label events). Nothing is uploaded: each event goes
 * to AppLog, which writes it to the log together with the channel and version set here.
 */
public final class EventLogger {
    private static Object sAgent;
    private static String sChannel;
    private static String sVersionName;
    private static int sVersionCode;

    private EventLogger() {
    }

    /**
     * The third-party analytics agent the events would also go to.
     */
    public static void setAgent(Object agent) {
        sAgent = agent;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static void setVersion(String versionName, int versionCode) {
        sVersionName = versionName;
        sVersionCode = versionCode;
    }

    public static void onEvent(Context context, String tag, String label) {
        onEvent(context, "umeng", tag, label, 0L, 0L, null);
    }

    public static void onEvent(Context context, String tag, String label, long value, long extValue) {
        onEvent(context, "umeng", tag, label, value, extValue, null);
    }

    public static void onEvent(Context context, String tag, String label, long value, long extValue,
                               JSONObject extJson) {
        onEvent(context, "umeng", tag, label, value, extValue, extJson);
    }

    /**
     * The full form; every other call ends here. The channel and version are added to the extra
     * data.
     */
    public static void onEvent(Context context, String category, String tag, String label, long value,
                               long extValue, JSONObject extJson) {
        JSONObject extra = new JSONObject();
        try {
            if (extJson != null) {
                extra = new JSONObject(extJson.toString());
            }
            if (sChannel != null) {
                extra.put("event_channel", sChannel);
            }
            if (sVersionName != null) {
                extra.put("event_version", sVersionName + "(" + sVersionCode + ")");
            }
        } catch (JSONException ignored) {
        }
        AppLog.onEvent(context, category != null ? category : "umeng", tag, label, value, extValue, extra);
    }
}
