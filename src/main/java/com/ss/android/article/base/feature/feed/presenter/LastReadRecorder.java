package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Remembers per category the entry the user last saw at the top of the feed and when the feed
 * was refreshed, so the next session can mark where the user stopped. Stored in the
 * "last_read_recorder" preferences.
 */
public class LastReadRecorder {

    private static final String PREFS = "last_read_recorder";

    /** One category's record. */
    public static class Record {
        public final String entryId;
        public final long time;

        public Record(String entryId, long time) {
            this.entryId = entryId;
            this.time = time;
        }
    }

    private final SharedPreferences prefs;

    public LastReadRecorder(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void save(String category, long time, String entryId) {
        if (TextUtils.isEmpty(category)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (TextUtils.isEmpty(entryId) || time <= 0) {
            editor.remove(category + "_entry").remove(category + "_time");
        } else {
            editor.putString(category + "_entry", entryId).putLong(category + "_time", time);
        }
        editor.apply();
    }

    /** The record of a category, or null when none was saved. */
    public Record get(String category) {
        if (TextUtils.isEmpty(category)) {
            return null;
        }
        String entryId = prefs.getString(category + "_entry", null);
        long time = prefs.getLong(category + "_time", 0L);
        if (TextUtils.isEmpty(entryId) || time <= 0) {
            return null;
        }
        return new Record(entryId, time);
    }
}
