/*
 * Base model for a content item that adds an ItemType and user and stats state to the ids from
 * ItemId. extractFields fills the counters and flags from a server JSON object. updateBasicField
 * merges another copy of the same item into this one, taking the larger counts and keeping the
 * user's own votes. ItemStatsPatch carries a sparse set of stat changes and applies only the
 * fields that are set. needRefreshStats uses mStatsTimestamp and mTryStatsTime together to limit
 * how often stats are requested again.
 */
package com.ss.android.model;

import com.ss.android.common.util.annotation.JsonKey;

import org.json.JSONObject;

public abstract class Item extends ItemId {
    public static final int ACTION_ID_DIGG = 1;
    public static final int ACTION_ID_BURY = 2;
    public static final int ACTION_ID_DOWNLOAD = 3;
    public static final int ACTION_ID_REPIN = 4;
    public static final int ACTION_ID_UNREPIN = 5;
    public static final int ACTION_ID_PLAY = 6;
    public static final int ACTION_ID_SHARE = 7;
    public static final int ACTION_ID_COMMENT = 8;
    public static final int ACTION_ID_DISLIKE = 9;
    public static final int ACTION_ID_UNDISLIKE = 10;
    public static final int ACTION_ID_SHARE_WEIXIN = 11;
    public static final int ACTION_ID_SHARE_WX_MOMENTS = 12;
    public static final int ACTION_ID_SHARE_SYSTEM = 13;
    public static final int ACTION_ID_SHARE_QQ = 15;
    public static final int ACTION_ID_SHARE_QZONE = 17;
    public static final int ACTION_ID_LIKE = 18;
    public static final int ACTION_ID_UNLIKE = 19;

    /**
     * JSON key names; some share a string: KEY_REPIN_COUNT equals KEY_VIDEO_LIKE_COUNT, and
     * KEY_USER_REPIN equals KEY_VIDEO_USER_LIKE, so both repin fields are read from the video-like
     * keys.
     */
    public static final String KEY_ITEM_ID = "item_id";
    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_AGGR_TYPE = "aggr_type";
    public static final String KEY_BEHOT_TIME = "behot_time";
    public static final String KEY_DIGG_COUNT = "digg_count";
    public static final String KEY_BURY_COUNT = "bury_count";
    public static final String KEY_COMMENT_COUNT = "comment_count";
    public static final String KEY_USER_DIGG = "user_digg";
    public static final String KEY_USER_BURY = "user_bury";
    public static final String KEY_USER_LIKE_COUNT = "like_count";
    public static final String KEY_MEDIA_ID = "media_id";
    public static final String KEY_USER_LIKE_DESC = "like_desc";
    public static final String KEY_VIDEO_LIKE_COUNT = "video_like_count";
    public static final String KEY_REPIN_COUNT = "video_like_count";
    public static final String KEY_TAG = "tag";
    public static final String KEY_SHARE_URL = "share_url";
    public static final String KEY_GALLARY_IMAGE_COUNT = "gallary_image_count";
    public static final String KEY_USER_LIKE = "user_like";
    public static final String KEY_VIDEO_USER_LIKE = "video_user_like";
    public static final String KEY_USER_REPIN = "video_user_like";
    public static final String KEY_USER_REPIN_TIME = "video_user_like_time";
    public static final String KEY_ZZ_COMMENT_LIST = "zzcomment";
    public static final String KEY_GALLARY_FLAG = "gallary_flag";
    public static final String KEY_INFO_FLAG = "info_flag";
    public static final String KEY_ALERT_TEXT = "alert_text";
    public static final String KEY_PGC_USER = "user_info";
    public static final String KEY_IMPRESSION_TIMESTAMP = "impression_timestamp";

    /**
     * Distinct single bits, meant to be combined with | and tested with &.
     */
    public static final int MASK_SHOW_LIKE = 1 << 0;
    public static final int MASK_SHOW_WEIXIN = 1 << 1;
    public static final int MASK_SHOW_MOMENTS = 1 << 2;

    public static final String KEY_COMMENT_LIST = "comments";
    public static final String LEVEL = "level";

    public static final long STATS_REFRESH_INTERVAL = 10 * 60 * 1000;//更新间隔超过10分钟，重新请求
    public static final long STATS_RETRY_INTERVAL = 20 * 1000;//上次尝试超过20秒后才重试

    /**
     * updateBasicField keeps the larger of the two values for both timestamps, so a merge never
     * moves them backwards.
     */
    public long mReadTimestamp;
    public long mImpressionTimestamp;

    public int mLevel;
    public long mBehotTime;
    /**
     * mStatsTimestamp is when stats were last received, and mTryStatsTime is the last request
     * attempt, where 0 or less means no attempt; both are compared with the millisecond intervals
     * above.
     */
    public long mStatsTimestamp;
    public long mTryStatsTime;
    public boolean mUserDigg;
    public boolean mUserBury;
    public boolean mUserDislike;
    public int mDiggCount;
    public int mBuryCount;
    public int mCommentCount;
    public String mTag;
    public boolean mUserRepin;
    public int mRepinCount;
    public long mUserRepinTime;
    public String mShareUrl;

    /**
     * Leaves the item id and mAggrType at 0, so getItemKey falls back to the group id.
     */
    protected Item(ItemType itemType, long groupId) {
        super(groupId);
        mItemType = itemType;
    }

    public Item(ItemType itemType, long groupId, long itemId, int aggrType) {
        super(groupId, itemId, aggrType);
        mItemType = itemType;
    }

    public final ItemType mItemType;

    /*是否需要更新statsInfo*/
    public boolean needRefreshStats(long referTimestamp) {
        // Both conditions must hold: stats older than 600000 ms, and no earlier attempt or one at
        // least 20000 ms ago. With stats at 0 and an attempt at 690000, a call at 700000 returns
        // false (10000 < 20000), while one at 710000 returns true.
        return referTimestamp - mStatsTimestamp > STATS_REFRESH_INTERVAL &&
                (mTryStatsTime <= 0 || (referTimestamp - mTryStatsTime >= STATS_RETRY_INTERVAL));
    }

    public boolean isPhony() {
        return false;
    }

    @Override
    public boolean skipDedup() {
        // Phony items skip deduplication; isPhony is false here, so only subclasses that override
        // it change this.
        return isPhony();
    }

    public ItemType getItemType() {
        return mItemType;
    }

    @Override
    public String getItemKey() {
        // Unlike ItemId's prefixed key, this is the bare id plus the tag, with a null tag treated
        // as empty: item id 0, group 42 and tag "news" give "42news", and item id 7 gives "7news".
        String tag = mTag == null ? "" : mTag;
        return (mItemId > 0 ? mItemId : mGroupId) + tag;
    }

    public String getTag() {
        return mTag;
    }

    public long getTopCommentId() {
        return 0;
    }

    /**
     * Absent keys give 0, false or an empty string, so a partial JSON object resets the fields it
     * lacks. Flags are true only for ints above 0, and ids, level, stats timestamp, dislike and
     * ban_comment are not touched.
     */
    public void extractFields(JSONObject json) {
        mTag = json.optString(KEY_TAG, "");
        mBehotTime = json.optLong(KEY_BEHOT_TIME);
        mShareUrl = json.optString(KEY_SHARE_URL);
        mCommentCount = json.optInt(KEY_COMMENT_COUNT);
        mDiggCount = json.optInt(KEY_DIGG_COUNT);
        mBuryCount = json.optInt(KEY_BURY_COUNT);
        mRepinCount = json.optInt(KEY_VIDEO_LIKE_COUNT);
        mLikeCount = json.optInt(KEY_USER_LIKE_COUNT);
        mUserDigg = json.optInt(KEY_USER_DIGG) > 0;
        mUserBury = json.optInt(KEY_USER_BURY) > 0;
        mUserLike = json.optInt(KEY_USER_LIKE) > 0;
        mUserRepin = json.optInt(KEY_VIDEO_USER_LIKE) > 0;
        mUserRepinTime = json.optInt(KEY_USER_REPIN_TIME);
    }

    /**
     * Merge rules differ per field: some are copied outright, counts only grow, the dislike and
     * repin flags can only be turned on, and timestamps keep the later value. A null item changes
     * nothing.
     */
    protected void updateBasicField(Item item) {
        if (item == null) return;
        if (item.mStatsTimestamp > mStatsTimestamp) {
            mStatsTimestamp = item.mStatsTimestamp;
        }
        mLevel = item.mLevel;
        mBehotTime = item.mBehotTime;
        mShareUrl = item.mShareUrl;
        // The other copy's digg/bury vote is adopted only when this item has neither, so a vote
        // already made here is not overwritten.
        if (!mUserDigg && !mUserBury) {
            mUserDigg = item.mUserDigg;
            mUserBury = item.mUserBury;
        }
        if (mBuryCount < item.mBuryCount) {
            mBuryCount = item.mBuryCount;
        }
        if (mDiggCount < item.mDiggCount) {
            mDiggCount = item.mDiggCount;
        }
        // After the merge, digg and bury are kept exclusive, and digg wins.
        if (mUserDigg && mUserBury) {
            mUserBury = false;
        }
        // A user's own digg, bury or like always counts at least once; for example, mUserDigg true
        // with mDiggCount 0 becomes 1.
        if (mUserDigg && mDiggCount <= 0) {
            mDiggCount = 1;
        }
        if (mUserBury && mBuryCount <= 0) {
            mBuryCount = 1;
        }
        // The like flag is copied outright, even from true to false, unlike the digg and bury
        // flags.
        mUserLike = item.mUserLike;
        if (mLikeCount < item.mLikeCount) {
            mLikeCount = item.mLikeCount;
        }
        if (mUserLike && mLikeCount <= 0) {
            mLikeCount = 1;
        }
        // Repin and comment counts are copied outright, so unlike the digg, bury and like counts
        // they can go down.
        mRepinCount = item.mRepinCount;
        mCommentCount = item.mCommentCount;
        if (item.mUserDislike) {
            mUserDislike = item.mUserDislike;
        }
        // The repin time is taken only with a set repin flag and only when positive, so a zero
        // time does not erase a known one.
        if (item.mUserRepin) {
            mUserRepin = item.mUserRepin;
            if (item.mUserRepinTime > 0) {
                mUserRepinTime = item.mUserRepinTime;
            }
        }
        if (mReadTimestamp < item.mReadTimestamp) {
            mReadTimestamp = item.mReadTimestamp;
        }
        if (mImpressionTimestamp < item.mImpressionTimestamp) {
            mImpressionTimestamp = item.mImpressionTimestamp;
        }
    }

    @JsonKey(value = KEY_USER_LIKE_COUNT)
    public int mLikeCount;

    @JsonKey(value = KEY_USER_LIKE)
    public boolean mUserLike;

    @JsonKey(value = "ban_comment")
    public boolean mBanComment = false;

    /**
     * 字段为Integer.MIN_VALUE表示未设置，不会被应用
     */
    public static class ItemStatsPatch {
        /**
         * Because Integer.MIN_VALUE marks a field as unset, that value can never be applied as a
         * real count.
         */
        public int diggCount = Integer.MIN_VALUE;
        public int buryCount = Integer.MIN_VALUE;
        public int userDigg = Integer.MIN_VALUE;
        public int userBury = Integer.MIN_VALUE;
        public int commentCount = Integer.MIN_VALUE;
        public int userRepin = Integer.MIN_VALUE;
        public int userLike = Integer.MIN_VALUE;
        public int likeCount = Integer.MIN_VALUE;

        public boolean isEmpty() {
            return diggCount == Integer.MIN_VALUE && buryCount == Integer.MIN_VALUE &&
                    userDigg == Integer.MIN_VALUE && userBury == Integer.MIN_VALUE &&
                    commentCount == Integer.MIN_VALUE && userRepin == Integer.MIN_VALUE &&
                    userLike == Integer.MIN_VALUE && likeCount == Integer.MIN_VALUE;
        }

        public boolean applyTo(Item item) {
            // Returns false when there is nothing to apply. Otherwise it returns true only if at
            // least one field actually changed: a diggCount of 5 on an item that already has 5
            // counts as no change.
            if (item == null || isEmpty()) return false;
            boolean update = false;
            boolean boolVal;
            // Flag fields are ints: above 0 sets the flag, and 0 or below clears it. Unlike
            // updateBasicField, a patch sets values directly, so it can lower counts and clear
            // flags, and it does not enforce digg/bury exclusivity.
            if (userLike != Integer.MIN_VALUE &&
                    (boolVal = (userLike > 0)) != item.mUserLike) {
                item.mUserLike = boolVal;
                update = true;
            }
            if (likeCount != Integer.MIN_VALUE &&
                    likeCount != item.mLikeCount) {
                item.mLikeCount = likeCount;
                update = true;
            }

            if (diggCount != Integer.MIN_VALUE && diggCount != item.mDiggCount) {
                item.mDiggCount = diggCount;
                update = true;
            }
            if (buryCount != Integer.MIN_VALUE && buryCount != item.mBuryCount) {
                item.mBuryCount = buryCount;
                update = true;
            }

            if (userDigg != Integer.MIN_VALUE &&
                    (boolVal = userDigg > 0) != item.mUserDigg) {
                item.mUserDigg = boolVal;
                update = true;
            }
            if (userBury != Integer.MIN_VALUE &&
                    (boolVal = userBury > 0) != item.mUserBury) {
                item.mUserBury = boolVal;
                update = true;
            }

            if (commentCount != Integer.MIN_VALUE &&
                    commentCount != item.mCommentCount) {
                item.mCommentCount = commentCount;
                update = true;
            }
            if (userRepin != Integer.MIN_VALUE &&
                    (boolVal = userRepin > 0) != item.mUserRepin) {
                item.mUserRepin = boolVal;
                update = true;
            }
            return update;
        }
    }
}
