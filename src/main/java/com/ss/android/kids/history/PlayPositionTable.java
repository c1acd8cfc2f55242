/*
 * Describes the play_position table and shapes each statement from a mode fixed by one of the
 * static factories. Saving writes all three columns and, for an update, matches by video id.
 * Reading by id returns a full row, and the count mode lists watch times newest first for
 * trimming. Deletion works either by video id or by watch time, and each factory builds a fresh
 * object with its own parameters.
 */
package com.ss.android.kids.history;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvabex.storage.database.DbTable;
import com.alvabex.storage.database.args.DeleteArgs;
import com.alvabex.storage.database.args.QueryArgs;
import com.alvabex.storage.database.args.UpdateArgs;
import com.alvabex.storage.database.util.SelectionArgs;

public class PlayPositionTable extends DbTable<PlayPosition> {

    @Override
    protected void writeValues(ContentValues cv, PlayPosition data) {
        // Only the save mode writes columns; video_id is the primary key.
        if (mode == MODE_PUT) {
            cv.put("video_id", data.videoId);
            cv.put("position", data.position);
            cv.put("watch_time", data.watchTime);
        }
    }

    @Override
    protected void writeValuesWhere(UpdateArgs args, ContentValues cv, PlayPosition data) {
        // An update keeps the video id and replaces position and watch time on the row with that
        // id.
        if (mode == MODE_PUT) {
            args.whereClause = "video_id=?";
            args.whereArgs = SelectionArgs.of(data.videoId);
            cv.put("position", data.position);
            cv.put("watch_time", data.watchTime);
        }
    }

    @Override
    protected void buildQuery(QueryArgs q) {
        if (mode == MODE_COUNT) {
            q.orderBy = "watch_time DESC";
            q.limit = String.valueOf(limit);
            // Rows with watch time 0 are excluded, so they never count toward the limit used by
            // the trim.
            q.selection = "watch_time>?";
            q.selectionArgs = SelectionArgs.of(0L);
        } else if (mode == MODE_GET) {
            q.selection = "video_id=?";
            q.selectionArgs = SelectionArgs.of(videoId);
        }
    }

    @Override
    protected PlayPosition readDefault(Cursor cursor) {
        PlayPosition position = null;
        // Trimming needs only the watch time, so the count mode builds a placeholder with a null
        // id and position -1.
        if (mode == MODE_COUNT) {
            int watchTimeIndex = cursor.getColumnIndex("watch_time");
            long watchTime = cursor.getLong(watchTimeIndex);
            position = new PlayPosition(null, -1, watchTime);
        } else if (mode == MODE_GET) {
            int videoIdIndex = cursor.getColumnIndex("video_id");
            int positionIndex = cursor.getColumnIndex("position");
            int watchTimeIndex = cursor.getColumnIndex("watch_time");

            String videoId = cursor.getString(videoIdIndex);
            long playPosition = cursor.getLong(positionIndex);
            long watchTime = cursor.getLong(watchTimeIndex);
            position = new PlayPosition(videoId, playPosition, watchTime);
        }
        return position;
    }

    @Override
    protected void buildDelete(DeleteArgs q) {
        if (mode == MODE_DELETE) {
            q.whereClause = "video_id=?";
            q.whereArgs = SelectionArgs.of(videoId);
        } else if (mode == MODE_TRIM_HISTORY) {
            q.whereClause = "watch_time<?";
            q.whereArgs = SelectionArgs.of(minWatchTime);
        }
    }

    private final static int MODE_GET = 0;
    private final static int MODE_PUT = 1;
    private final static int MODE_COUNT = 2;
    private final static int MODE_DELETE = 3;
    private final static int MODE_TRIM_HISTORY = 4;

    static PlayPositionTable forVideoId(String videoId) {
        PlayPositionTable table = new PlayPositionTable();
        table.mode = MODE_GET;
        table.videoId = videoId;
        return table;
    }

    static PlayPositionTable forSave(String videoId) {
        PlayPositionTable table = new PlayPositionTable();
        table.mode = MODE_PUT;
        table.videoId = videoId;
        return table;
    }

    static PlayPositionTable forRecent(int limit) {
        PlayPositionTable table = new PlayPositionTable();
        table.mode = MODE_COUNT;
        table.limit = limit;
        return table;
    }

    static PlayPositionTable forRemoval(String videoId) {
        PlayPositionTable table = new PlayPositionTable();
        table.mode = MODE_DELETE;
        table.videoId = videoId;
        return table;
    }

    static PlayPositionTable forOldRecords(long minWatchTime) {
        PlayPositionTable table = new PlayPositionTable();
        table.mode = MODE_TRIM_HISTORY;
        table.minWatchTime = minWatchTime;
        return table;
    }

    /**
     * Every factory passes false as the base table's third argument.
     */
    private PlayPositionTable() {
        super("play_position", PlayPosition.class, false);
        addColumn("video_id", "VARCHAR PRIMARY KEY NOT NULL");
        addColumn("position", "INTEGER NOT NULL DEFAULT -1");
        addColumn("watch_time", "INTEGER NOT NULL DEFAULT 0");
    }

    private String videoId;
    private int limit;
    private long minWatchTime;
    private int mode;
}
