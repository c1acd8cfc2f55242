/*
 * Holds a media or user profile parsed from server JSON, paired with an EntryItem obtained for its
 * id that carries the subscription state. extractFromMediaInfoJson builds the object from media
 * fields, then passes the same JSON to extractFromUserInfoJson, which overwrites counts and
 * verification and may switch id to user_id. applyToEntry copies the follow state, name, avatar
 * and description onto the entry, so it depends on those fields being set first. Equality and
 * hashing use id, and ordering uses modifyTime, newest first.
 */
package com.ss.android.article.base.feature.model;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.storage.database.DBData;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.common.BaseJsonRequest;

import java.io.Serializable;

import org.json.JSONObject;

@DBData
public class PgcUser implements Serializable, Comparable<PgcUser> {
    private static final String TAG = "PgcUser";
    public String avatarUrl;
    public String desc;
    /**
     * Obtained once from EntryItem for the constructor id and never replaced, even when id later
     * becomes userId; the user id reaches it through setUserId instead.
     */
    public final EntryItem entry;
    public long fansCount;
    public long followCount;
    /**
     * Set true only when extractFromUserInfoJson finds a positive user_id.
     */
    public boolean isExtractUserInfo = false;
    public boolean isUserVerified;
    public String lastTitle;
    public long mediaId;
    public long modifyTime;
    public String name;
    public long id;
    public String reason;
    public String scheme;
    public String shareUrl;
    /**
     * Read from tips_count and set to -1 when that key is absent; showRedTip is true only for
     * positive values.
     */
    public long tipcCount;
    public long updateTime;
    public long userId;
    public String verifiedContent;
    public long videoTotalCount;
    public long videoTotalLikeCount;
    public long videoTotalPlayCount;
    public long videoTotalShareCount;

    public PgcUser(long id) {
        this.id = id;
        this.entry = EntryItem.obtain(id);
    }

    /**
     * Keeps the larger value of each of the three counters, so a merge never lowers fans, tips or
     * follow counts; a null argument is ignored.
     */
    public void updateField(PgcUser another) {
        if (another != null) {
            if (another.fansCount > this.fansCount) {
                this.fansCount = another.fansCount;
            }
            if (another.tipcCount > this.tipcCount) {
                this.tipcCount = another.tipcCount;
            }
            if (another.followCount > this.followCount) {
                this.followCount = another.followCount;
            }
        }
    }

    public boolean isLoading() {
        return this.entry.mIsLoading;
    }

    /**
     * Returns null for null JSON or when neither user_id nor media_id is positive; user_id wins as
     * the id when it is positive, e.g. user_id 5 and media_id 9 give id 5 with mediaId 9.
     */
    public static PgcUser extractFromMediaInfoJson(JSONObject obj) {
        PgcUser pgcNewUser = null;
        if (obj != null) {
            long userId = obj.optLong("user_id");
            long mediaId = obj.optLong("media_id");
            if (userId > 0 || mediaId > 0) {
                if (userId > 0) {
                    pgcNewUser = new PgcUser(userId);
                } else {
                    pgcNewUser = new PgcUser(mediaId);
                }
                pgcNewUser.mediaId = mediaId;
                pgcNewUser.avatarUrl = obj.optString("avatar_url");
                pgcNewUser.name = obj.optString("name");
                pgcNewUser.scheme = obj.optString("open_url");
                // Read as an int here; extractFromUserInfoJson later replaces it as a long when
                // followers_count is present.
                pgcNewUser.fansCount = (long) obj.optInt("fans_count", 0);
                pgcNewUser.isUserVerified = obj.optBoolean("user_verified", false);
                pgcNewUser.verifiedContent = obj.optString("verified_content", "");
                pgcNewUser.videoTotalCount = obj.optLong("video_total_count", 0);
                pgcNewUser.videoTotalPlayCount = obj.optLong("video_total_play_count", 0);
                pgcNewUser.videoTotalLikeCount = obj.optLong("video_total_like_count", 0);
                pgcNewUser.videoTotalShareCount = obj.optLong("video_total_share_count", 0);
                pgcNewUser.tipcCount = (long) obj.optInt("tips_count", -1);
                pgcNewUser.updateTime = obj.optLong("update_time", -1);
                pgcNewUser.desc = obj.optString("description");
                // Both subcribed and follow feed applyToEntry; when both keys exist, follow is
                // applied last and its value wins.
                if (obj.has("subcribed") && pgcNewUser.entry != null) {
                    pgcNewUser.applyToEntry(BaseJsonRequest.optBooleanFlag(obj, "subcribed", false));
                }
                if (obj.has("follow") && pgcNewUser.entry != null) {
                    pgcNewUser.applyToEntry(BaseJsonRequest.optBooleanFlag(obj, "follow", false));
                }
                // The share URL is stored both on the entry and on this object.
                if (obj.has("share_url") && pgcNewUser.entry != null) {
                    pgcNewUser.entry.mShareUrl = obj.optString("share_url");
                    pgcNewUser.shareUrl = obj.optString("share_url");
                }
                pgcNewUser.lastTitle = obj.optString("last_title");
                // Runs last on the same JSON, so its verification fields and video totals
                // overwrite the values just read; it changes anything only when user_id is
                // present.
                extractFromUserInfoJson(obj, pgcNewUser);
            }
        }
        return pgcNewUser;
    }

    /**
     * Without a user_id key the user is returned untouched; otherwise user must be non-null, and a
     * follow key applies the entry state again with the current name, avatar and description.
     */
    public static PgcUser extractFromUserInfoJson(JSONObject jsonObj, PgcUser user) {
        if (jsonObj != null && jsonObj.has("user_id")) {
            user.userId = jsonObj.optLong("user_id", -1L);
            user.followCount = jsonObj.optLong("following_count", 0L);
            if (jsonObj.has("followers_count")) {
                user.fansCount = jsonObj.optLong("followers_count");
            }
            user.isUserVerified = jsonObj.optBoolean("user_verified", false);
            user.verifiedContent = jsonObj.optString("verified_content", "");
            user.videoTotalCount = jsonObj.optLong("video_total_count", 0L);
            user.videoTotalPlayCount = jsonObj.optLong("video_total_play_count", 0L);
            user.videoTotalLikeCount = jsonObj.optLong("video_total_like_count", 0L);
            user.videoTotalShareCount = jsonObj.optLong("video_total_share_count", 0L);
            user.entry.setUserId(user.userId);
            if (jsonObj.has("follow")) {
                user.applyToEntry(BaseJsonRequest.optBooleanFlag(jsonObj, "follow", false));
            }
            // Only a positive userId replaces id, so equals and hashCode then use the user id; for
            // example, user_id 0 keeps a media-derived id of 9, while user_id 5 turns it into 5.
            if (user.userId > 0) {
                user.id = user.userId;
                user.isExtractUserInfo = true;
            }
        }
        return user;
    }

    /**
     * Always sets the subscription flag and entry type 1; name, avatar and description are copied
     * only when non-empty, so earlier entry values survive empty fields.
     */
    private void applyToEntry(boolean isSubcribed) {
        this.entry.setSubscribed(isSubcribed);
        this.entry.mType = 1;
        if (!StringUtils.isEmpty(this.name)) {
            this.entry.mName = this.name;
        }
        if (!StringUtils.isEmpty(this.avatarUrl)) {
            this.entry.mIconUrl = this.avatarUrl;
        }
        if (!StringUtils.isEmpty(this.desc)) {
            this.entry.mDescription = this.desc;
        }
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PgcUser pgcUser = (PgcUser) o;
        // Distinct objects are equal only when both ids are non-zero and match, so two separate
        // instances with id 0 are never equal.
        if (this.id == 0 || pgcUser.id == 0 || this.id != pgcUser.id) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, the same result as
        // Long.hashCode.
        return (int) (this.id ^ (this.id >>> 32));
    }

    public String getExtraJson() {
        return "";
    }

    public void parseFromExtraJson(String jsonStr) {
    }

    public boolean showRedTip() {
        return this.tipcCount > 0;
    }

    public String toString() {
        return "id:" + this.id + ";name: " + this.name;
    }

    /**
     * Orders by modifyTime descending: a later time gives -1, an equal time 0, and an earlier time
     * or a null argument 1.
     */
    public int compareTo(PgcUser user) {
        int i = 1;
        if (user != null) {
            if (this.modifyTime > user.modifyTime) {
                i = -1;
            } else if (this.modifyTime == user.modifyTime) {
                i = 0;
            }
        }
        return i;
    }

    public boolean isSubscribed() {
        return this.entry.isSubscribed();
    }

    public boolean isUseUserId() {
        // True for any non-zero userId, including the -1 that extractFromUserInfoJson sets for a
        // non-numeric user_id.
        return this.userId != 0;
    }
}
