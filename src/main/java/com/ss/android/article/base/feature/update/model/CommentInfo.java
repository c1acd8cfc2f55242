package com.ss.android.article.base.feature.update.model;

import com.ss.android.common.ui.view.recyclerview.AdapterHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment (or reply) on an update: its author, text, time, digg state and the user it
 * replies to.
 */
public class CommentInfo implements AdapterHost.Entry {

    /** Row type of a comment (CommentAdapter). */
    public static final int TYPE_COMMENT = 1;
    /** Row type of a section title (SectionAdapter). */
    public static final int TYPE_SECTION = 2;

    public long id;
    public CommentUser user;
    public CommentUser replyUser;
    public String text;
    public String content;
    public String title;
    public long createTime;
    public int diggCount;
    public boolean userDigg;
    public boolean digged;
    /** Id of the comment this one replies to (0: none). */
    public long replyTarget;
    private int type = TYPE_COMMENT;

    public CommentInfo(long id) {
        this.id = id;
    }

    /** A local placeholder row (e.g. a section title). */
    public CommentInfo(String title) {
        this.title = title;
        this.type = TYPE_SECTION;
    }

    /** TYPE_COMMENT for a real comment, TYPE_SECTION for a title row. */
    public Integer getType() {
        return type;
    }

    /** The row type picks the adapter that shows this item. */
    @Override
    public Object getCellData() {
        return getType();
    }

    /** Reads a comment of an update answer; null without an id. */
    public static CommentInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        long id = json.optLong("id", json.optLong("comment_id", 0L));
        if (id <= 0) {
            return null;
        }
        CommentInfo info = new CommentInfo(id);
        info.user = CommentUser.parse(json.optJSONObject("user"), false);
        info.replyUser = CommentUser.parse(json.optJSONObject("reply_to_user"), false);
        info.text = json.optString("text", "");
        info.content = json.optString("content", info.text);
        info.createTime = json.optLong("create_time", 0L);
        info.diggCount = json.optInt("digg_count", 0);
        info.userDigg = json.optInt("user_digg", 0) > 0;
        info.digged = info.userDigg;
        info.replyTarget = json.optLong("reply_id", 0L);
        return info;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            if (user != null) {
                json.put("user", user.toJson());
            }
            if (replyUser != null) {
                json.put("reply_to_user", replyUser.toJson());
            }
            json.put("text", text);
            json.put("create_time", createTime);
            json.put("digg_count", diggCount);
            json.put("user_digg", userDigg ? 1 : 0);
            json.put("reply_id", replyTarget);
        } catch (JSONException ignored) {
            // Only plain values are put.
        }
        return json;
    }
}
