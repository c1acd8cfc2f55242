package com.ss.android.article.base.feature.concern.data;

import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.BaseJsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page request of a follow list and, once FollowRequestTask has run, its answer. kind 1 is
 * the signed-in user's follows, 2 the recommended accounts, 3 a user's fans and 4 a user's
 * followings.
 */
public class ConcernListResponse {

    /** Paging offset sent with the request. */
    public final int offset;
    /** Request type sent as "type". */
    public final int type;
    public final int kind;
    public final long userId;
    /** Sent as the cursor; replaced by the answer's cursor. */
    public long behotTime;

    /** Number of users in this page. */
    public int count;
    public boolean hasMore;
    /** False when the server no longer accepts the session for kind 1. */
    public boolean valid = true;
    /** Whether the signed-in user follows anyone at all. */
    public boolean hasFollowed;
    public List<PgcUser> users = new ArrayList<>();
    /** The answer's data object as text, kept for the local cache. */
    public String rawJson;
    /** Set when the page came from the local cache instead of the network. */
    public boolean fromCache;

    public ConcernListResponse(int offset, int type, int kind, long userId, long behotTime) {
        this.offset = offset;
        this.type = type;
        this.kind = kind;
        this.userId = userId;
        this.behotTime = behotTime;
    }

    /**
     * Reads a data object: users[], has_more, behot_time, valid, has_followed. Returns false when
     * the text is not JSON.
     */
    public boolean parseJson(String json) {
        try {
            parseData(new JSONObject(json));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    void parseData(JSONObject data) {
        rawJson = data.toString();
        users = new ArrayList<>();
        JSONArray list = data.optJSONArray("users");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                PgcUser user = PgcUser.extractFromMediaInfoJson(list.optJSONObject(i));
                if (user != null) {
                    users.add(user);
                }
            }
        }
        count = users.size();
        hasMore = BaseJsonRequest.hasMore(data, false);
        behotTime = data.optLong("behot_time", behotTime);
        valid = data.optBoolean("valid", true);
        hasFollowed = data.optBoolean("has_followed", !users.isEmpty());
    }
}
