package com.ss.android.article.base.utils;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parameters of the "stay" event an activity logs when it is left: the event tag, the label,
 * an optional value, and the activities that count as the same page (time spent in them is
 * added to this page).
 */
public class ParamsBuilder {

    public final Activity activity;
    public final String tag;
    public final String label;
    public long value;
    public final List<Class<? extends Activity>> sameActivities = new ArrayList<Class<? extends Activity>>();

    private ParamsBuilder(Activity activity, String tag, String label) {
        this.activity = activity;
        this.tag = tag;
        this.label = label;
    }

    public static ParamsBuilder create(Activity activity, String tag, String label) {
        return new ParamsBuilder(activity, tag, label);
    }

    public ParamsBuilder setValue(long value) {
        this.value = value;
        return this;
    }

    @SafeVarargs
    public final ParamsBuilder withActivities(Class<? extends Activity>... activities) {
        Collections.addAll(sameActivities, activities);
        return this;
    }

    /** The event's extra JSON with the stay time in milliseconds. */
    public JSONObject toJson(long stayMillis) {
        JSONObject json = new JSONObject();
        try {
            json.put("stay_time", stayMillis);
            if (value != 0) {
                json.put("value", value);
            }
        } catch (JSONException ignored) {
            // keys are constant
        }
        return json;
    }
}
