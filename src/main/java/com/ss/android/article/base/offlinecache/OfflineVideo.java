/*
 * Record of one offline video and its database row. toContentValues writes each scalar field under
 * a column name and the article as Gson JSON, and readFromCursor reads the same columns back and
 * parses the article. Both methods must keep matching column names, for example isWatched maps to
 * "is_watch". Neither method persists children.
 */
package com.ss.android.article.base.offlinecache;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.ss.android.article.base.feature.model.Article;

import java.util.ArrayList;
import java.util.List;

public class OfflineVideo {
    public String videoId;
    public String title;
    public long size;
    public int state;
    public long time;
    public long finishTime;
    public int width;
    public int height;
    public String other;
    public int isWatched;

    public Article article;

    public List<OfflineVideo> children = new ArrayList<OfflineVideo>();

    public OfflineVideo() {
    }

    public ContentValues toContentValues(Gson gson) {
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("title", title);
        values.put("size", size);
        values.put("time", time);
        values.put("state", state);
        values.put("is_watch", isWatched);
        values.put("finish_time", finishTime);
        values.put("width", width);
        values.put("height", height);
        values.put("other", other);
        // Gson writes a null article as the JSON text null, which readFromCursor parses back to a
        // null article.
        values.put("article", gson.toJson(article));
        return values;
    }

    public void readFromCursor(Cursor cursor, Gson gson) {
        // getColumnIndex returns -1 for a missing column and reading at that index fails, so the
        // cursor must contain every column read here.
        videoId = cursor.getString(cursor.getColumnIndex("video_id"));
        title = cursor.getString(cursor.getColumnIndex("title"));
        size = cursor.getLong(cursor.getColumnIndex("size"));
        time = cursor.getLong(cursor.getColumnIndex("time"));
        state = cursor.getInt(cursor.getColumnIndex("state"));
        isWatched = cursor.getInt(cursor.getColumnIndex("is_watch"));
        finishTime = cursor.getLong(cursor.getColumnIndex("finish_time"));
        width = cursor.getInt(cursor.getColumnIndex("width"));
        height = cursor.getInt(cursor.getColumnIndex("height"));
        other = cursor.getString(cursor.getColumnIndex("other"));
        article = gson.fromJson(cursor.getString(cursor.getColumnIndex("article")),
                Article.class);
    }
}
