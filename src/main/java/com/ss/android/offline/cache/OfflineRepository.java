/*
 * Stores offline videos in a one-table SQLite database behind a single process-wide helper, and
 * every public method synchronizes on that instance so reads and writes do not interleave. save
 * adds or replaces a row by video_id, and contains and remove look rows up by that key. Both list
 * queries go through the private query, which turns each row into a new OfflineVideo with
 * readFromCursor. If a read fails, query returns the rows it had already read.
 */
package com.ss.android.offline.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.common.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline downloads on disk: one row per video in the SQLite table "offline_video" of
 * offline.db, written and read through OfflineVideo's own column mapping.
 */
public class OfflineRepository extends SQLiteOpenHelper {
    private static final String TAG = "OfflineRepository";
    private static final String TABLE = "offline_video";
    private static OfflineRepository instance;

    private final Gson gson = new Gson();

    private OfflineRepository(Context context) {
        super(context, "offline.db", null, 1);
    }

    /**
     * Synchronized so that two first calls at the same time still create only one helper; it is
     * built on the application object, not on a caller's context.
     */
    public static synchronized OfflineRepository getInstance() {
        if (instance == null) {
            instance = new OfflineRepository(BaseApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // video_id is the primary key, so the CONFLICT_REPLACE in save replaces by it. These
        // columns must match the ones OfflineVideo.toContentValues writes and readFromCursor
        // reads.
        db.execSQL("CREATE TABLE " + TABLE + " (video_id TEXT PRIMARY KEY NOT NULL, title TEXT, size INTEGER,"
                + " time INTEGER, state INTEGER, is_watch INTEGER, finish_time INTEGER, width INTEGER,"
                + " height INTEGER, other TEXT, article TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the video or replaces its row.
     */
    public synchronized void save(OfflineVideo video) {
        // A video without an id is skipped without any error, because video_id is the NOT NULL
        // key.
        if (video == null || video.videoId == null) {
            return;
        }
        // SQLite's REPLACE deletes the old row and inserts a new one, so a video saved again gets
        // a new rowid and moves to the end of queryAll's order.
        getWritableDatabase().insertWithOnConflict(TABLE, null, video.toContentValues(gson),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized boolean contains(String videoId) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"video_id"}, "video_id=?",
                new String[]{videoId}, null, null, null);
        try {
            // True when any row matched; since video_id is the key, at most one can.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public synchronized boolean remove(String videoId) {
        // delete returns the number of rows removed, so the result is false when no row had that
        // id.
        return getWritableDatabase().delete(TABLE, "video_id=?", new String[]{videoId}) > 0;
    }

    /**
     * All downloads, oldest first.
     */
    public synchronized List<OfflineVideo> queryAll() {
        return query(null, null, "rowid ASC");
    }

    /**
     * Finished downloads (state 5), the latest finished first.
     */
    public synchronized List<OfflineVideo> queryFinished() {
        // The state is bound as the string "5"; the column's INTEGER affinity makes it compare as
        // the number 5.
        return query("state=?", new String[]{"5"}, "finish_time DESC");
    }

    private List<OfflineVideo> query(String where, String[] args, String order) {
        List<OfflineVideo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null column list selects every column, which readFromCursor needs.
            cursor = getReadableDatabase().query(TABLE, null, where, args, null, null, order);
            while (cursor.moveToNext()) {
                OfflineVideo video = new OfflineVideo();
                video.readFromCursor(cursor, gson);
                list.add(video);
            }
        } catch (Exception e) {
            Log.w(TAG, "query failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
