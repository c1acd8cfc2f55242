/*
 * Parses one comment record from a JSON object into public fields, recursively parsing any nested
 * replies into child items, and can write a subset of those fields back out as JSON. extractFields
 * fills every field, formats mTimeStr from the creation time with a formatter shared by all
 * instances, and builds mUser with the block flags that hasBlockRelation reads. Until
 * extractFields has run, mUser is null and hasBlockRelation returns false. toZZJsonObject writes
 * comment_id, text, user_name and avatar_url, which are keys extractFields accepts, so its output
 * can be parsed again. getText4Repost builds the quoted text used when reposting a comment.
 */
package com.ss.android.action.comment.model;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.storage.database.DBData;
import com.ss.android.account.AccountManager;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.image.model.ImageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DBData
public class CommentItem
{

    public String key;
    public int mAggrType;
    public List<ImageInfo> mAuthorFlagIcons;
    public String mAvatar;
    public int mBuryCount;
    public int mCommentCount;
    public String mContent;
    public String mDescription;
    public int mDiggCount;
    public String mExpirePlatform;
    public boolean mFromFriend;
    public long mGroupId;
    public long mId;
    public int mIsPgcAuthor;
    public long mItemId;
    public String mMediaId;
    public String mMediaInfoJson;
    public String mMediaName;
    public String mMediaUrl;
    public String mOpenUrl;
    public String mPlatform;
    /**
     * Creation time in seconds; extractFields multiplies it by 1000 before formatting mTimeStr.
     */
    public long mPushlishTime;
    public List<CommentItem> mReplyList;
    public SpipeUser mUser;
    public boolean mUserBury;
    public boolean mUserDigg;
    public long mUserId;
    public String mUserName;
    public String mUserProfileUrl;
    public boolean mVerified;
    /**
     * Empty until extractFields sets it; after that it holds the creation time in the "MM-dd
     * HH:mm" pattern.
     */
    public String mTimeStr;

    public CommentItem()
    {
        // Starts as an empty string so readers get a non-null value before any parse.
        mTimeStr = "";
    }

    /**
     * True only if a user was built by extractFields and at least one block flag is set.
     */
    public boolean hasBlockRelation()
    {
        return mUser != null && (mUser.isBlocking() || mUser.isBlocked());
    }

    /**
     * Throws JSONException if the object has neither "id" nor "comment_id", or has no "text";
     * every other key is optional and falls back to 0, false or an empty string.
     */
    public void extractFields(JSONObject jsonobject)
        throws JSONException
    {
        int j = 0;
        // "id" wins when both keys are present; "comment_id" is the key toZZJsonObject writes.
        if(jsonobject.has("id"))
        {
            mId = jsonobject.getLong("id");
        } else
        {
            if(!jsonobject.has("comment_id"))
                throw new JSONException("must have comment id");
            mId = jsonobject.getLong("comment_id");
        }
        mGroupId = jsonobject.optLong("group_id");
        mItemId = jsonobject.optLong("item_id");
        mAggrType = jsonobject.optInt("aggr_type");
        mPushlishTime = jsonobject.optLong("create_time");
        mUserName = jsonobject.optString("user_name");
        // Falls back to "screen_name" when "user_name" is missing or empty; "avatar_url" is used
        // the same way for the avatar below.
        if(StringUtils.isEmpty(mUserName))
            mUserName = jsonobject.optString("screen_name");
        mIsPgcAuthor = jsonobject.optInt("is_pgc_author", 0);
        // Required: a missing "text" throws here, leaving the fields already assigned on this
        // object.
        mContent = jsonobject.getString("text");
        mAvatar = jsonobject.optString("user_profile_image_url");
        if(StringUtils.isEmpty(mAvatar))
            mAvatar = jsonobject.optString("avatar_url");
        mPlatform = jsonobject.optString("platform");
        mVerified = jsonobject.optBoolean("user_verified");
        mUserId = jsonobject.optLong("user_id");
        mUserProfileUrl = jsonobject.optString("user_profile_url");
        mCommentCount = jsonobject.optInt("reply_count");
        mDiggCount = jsonobject.optInt("digg_count");
        mBuryCount = jsonobject.optInt("bury_count");
        mOpenUrl = jsonobject.optString("open_url");
        boolean flag;
        // Any positive number counts as a digg; 0 or a missing key gives false.
        if(jsonobject.optInt("user_digg") > 0)
            flag = true;
        else
            flag = false;
        mUserDigg = flag;
        if(jsonobject.optInt("user_bury") > 0)
            flag = true;
        else
            flag = false;
        mUserBury = flag;
        mDescription = jsonobject.optString("additional_info");
        // Seconds become milliseconds, e.g. 1,500 s gives 1,500,000 ms, and the result is
        // formatted in the device's time zone.
        mTimeStr = mFmt.format(new Date(mPushlishTime * 1000L));
        // A fresh user replaces any earlier one; each block flag is set only when its key is
        // present, so an absent key leaves the user's default.
        mUser = new SpipeUser(mUserId);
        if(jsonobject.has("is_blocked"))
            mUser.setIsBlocked(BaseJsonRequest.optBooleanFlag(jsonobject, "is_blocked", false));
        if(jsonobject.has("is_blocking"))
            mUser.setIsBlocking(BaseJsonRequest.optBooleanFlag(jsonobject, "is_blocking", false));
        // Each reply is parsed with this same method; a reply that throws JSONException is logged
        // and left out, so mReplyList can be shorter than the array.
        if(jsonobject.has("reply_list"))
        {
            JSONArray jsonarray = jsonobject.optJSONArray("reply_list");
            if(jsonarray != null)
            {
                int i = jsonarray.length();
                // mReplyList stays null when there is no "reply_list" key or its value is not an
                // array.
                mReplyList = new ArrayList(i);
                for(; j < i; j++)
                {
                    JSONObject jsonobject1 = jsonarray.optJSONObject(j);
                    CommentItem commentitem = new CommentItem();
                    try
                    {
                        commentitem.extractFields(jsonobject1);
                        mReplyList.add(commentitem);
                    }
                    catch(JSONException jsonexception)
                    {
                        jsonexception.printStackTrace();
                    }
                }
            }
        }
        // The raw media object is kept as text so toZZJsonObject can embed it again.
        JSONObject jsonobject2 = jsonobject.optJSONObject("media_info");
        if(jsonobject2 != null)
        {
            mMediaInfoJson = jsonobject2.toString();
            mMediaName = jsonobject2.optString("name");
            mMediaId = jsonobject2.optString("media_id");
            // The media URL is built only from a non-empty media id; otherwise mMediaUrl keeps its
            // earlier value.
            if(!StringUtils.isEmpty(mMediaId))
                mMediaUrl = (new StringBuilder("http://www.media.example/m")).append(mMediaId).append("/").toString();
        }
        mAuthorFlagIcons = ImageInfo.optImageList(jsonobject, "author_badge", true);
    }

    public String getText4Repost(AccountManager accountmanager)
    {
        // Uses this item's own user name and text as the quoted author and body.
        return getText4Repost(accountmanager, mUserName, mContent);
    }

    /**
     * A failing put is logged and the object built so far is returned.
     */
    public JSONObject toZZJsonObject()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("comment_id", mId);
            jsonobject.put("text", mContent);
            jsonobject.put("user_id", mUserId);
            jsonobject.put("user_name", mUserName);
            // The stored media text is parsed back into an object only when it is non-empty.
            if(!TextUtils.isEmpty(mMediaInfoJson))
                jsonobject.put("media_info", new JSONObject(mMediaInfoJson));
            jsonobject.put("avatar_url", mAvatar);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        return jsonobject;
    }

    /**
     * One formatter shared by every instance, used only in extractFields.
     */
    private static SimpleDateFormat mFmt = new SimpleDateFormat("MM-dd HH:mm");

    public static String getText4Repost(AccountManager accountmanager, String s, String s1)
    {
        String s2;
        if(StringUtils.isEmpty(s) && StringUtils.isEmpty(s1))
        {
            s2 = "";
        } else
        {
            StringBuilder stringbuilder = new StringBuilder(" ");
            stringbuilder.append("// ");
            if(!StringUtils.isEmpty(s))
                stringbuilder.append("@").append(s).append(": ");
            if(!StringUtils.isEmpty(s1))
                stringbuilder.append(s1);
            s2 = stringbuilder.toString();
        }
        return s2;
    }
}
