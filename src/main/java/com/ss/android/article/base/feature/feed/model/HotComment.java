package com.ss.android.article.base.feature.feed.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One hot comment shown under a feed video card: its id, the commenter's name and the text.
 */
public class HotComment {

    public long mCommentId;
    public String mName;
    public String mCommentContents;

    /**
     * Reads {@code comment_id}/{@code id}, {@code user_name} and {@code text}; a comment needs an
     * id and a text.
     */
    public boolean parseFromJSObject(JSONObject json) {
        if (json == null) {
            return false;
        }
        mCommentId = json.optLong("comment_id", json.optLong("id", 0L));
        mName = json.optString("user_name", "");
        mCommentContents = json.optString("text", json.optString("content", ""));
        return mCommentId > 0 && !TextUtils.isEmpty(mCommentContents);
    }

    @Override
    public String toString() {
        return mName + ": " + mCommentContents;
    }
}
