package com.ss.android.newmedia.activity.report;

import org.json.JSONObject;

/**
 * One reason offered in the report dialog: its id (0 is "other", which opens free text input)
 * and the label shown.
 */
public class ReportOption {
    public int id;
    public String label;

    public ReportOption() {
    }

    public ReportOption(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /** Reads {"type": id, "text": label} as sent in the app settings; null when malformed. */
    public static ReportOption fromJson(JSONObject json) {
        if (json == null || !json.has("type")) {
            return null;
        }
        return new ReportOption(json.optInt("type"), json.optString("text", ""));
    }
}
