package com.ss.android.article.base.feature.update.model;

import com.ss.android.account.model.AccountUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The author of a comment or update: id, name, avatar and the block relation with the viewer.
 */
public class CommentUser extends AccountUser {

    public long id;
    /** The same id under the name older code reads. */
    public long userId;
    public String name;
    public String userName;
    public String avatarUrl;
    public boolean isBlocking;
    public boolean isBlocked;
    public String extra;

    public CommentUser(long id) {
        setId(id);
    }

    private void setId(long id) {
        this.id = id;
        this.userId = id;
        this.mUserId = id;
    }

    public boolean isBlocking() {
        return isBlocking;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean hasBlockRelation() {
        return isBlocking || isBlocked;
    }

    /**
     * Reads {@code user_id}/{@code id}, {@code name}/{@code screen_name}, {@code avatar_url}
     * and the block flags; {@code withExtra} keeps the whole object as extra. Null without an id.
     */
    public static CommentUser parse(JSONObject json, boolean withExtra) {
        if (json == null) {
            return null;
        }
        long id = json.optLong("user_id", json.optLong("id", 0L));
        if (id <= 0) {
            return null;
        }
        CommentUser user = new CommentUser(id);
        user.name = json.optString("name", json.optString("screen_name", ""));
        user.userName = user.name;
        user.avatarUrl = json.optString("avatar_url", "");
        user.isBlocking = json.optInt("is_blocking", 0) > 0;
        user.isBlocked = json.optInt("is_blocked", 0) > 0;
        if (withExtra) {
            user.extra = json.toString();
        }
        return user;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", id);
            json.put("name", name);
            json.put("avatar_url", avatarUrl);
            json.put("is_blocking", isBlocking ? 1 : 0);
            json.put("is_blocked", isBlocked ? 1 : 0);
        } catch (JSONException ignored) {
            // Only plain values are put.
        }
        return json;
    }
}
