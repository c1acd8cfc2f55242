/*
 * Holds one feed article and converts it between three JSON shapes: the server feed object, a
 * packed extra-data string, and a flat snapshot object. Server JSON goes through parseSpecialField
 * for the keys that need more than a plain assignment, then through extractFields, which
 * onFinishParse calls; when AppData selects the old parsing style, extractFields also re-reads
 * every field by hand. appendExtraData and parseExtraData pack and restore the fields kept in
 * mExtJson, while toJson and extraFromJson write and rebuild the snapshot. Many getters decode
 * bits of mGroupFlags together with mArticleType, and updateItemFields merges a freshly parsed
 * copy into an existing instance.
 */
package com.ss.android.article.base.feature.model;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.alvabex.storage.database.DBData;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.model.HotComment;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.common.util.json.JsonField;
import com.ss.android.common.util.json.JsonModel;
import com.ss.android.common.util.json.JsonParsable;
import com.ss.android.common.util.json.JsonSerializable;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.Item;
import com.ss.android.model.ItemType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most parsed object fields that must survive a save have a raw JSON string twin, such as
 * mLargeImageJson, mCommentListJson and mPgcUserStr. toJson and appendExtraData write only these
 * strings, so a parse path that fills the object but not its string loses that data on save.
 */
@DBData
@JsonModel
public class Article extends Item implements JsonParsable, JsonSerializable {
  public static final String RECOMMEND_REASON = "reason";
    public static final String TAG = "Article";
    /**
     * 5 * 60 * 60 * 1000 is 18,000,000 ms. It is computed in int arithmetic before widening to
     * long, well below the int limit.
     */
    public static final long   RELOAD_WEB_INTERVAL           = 5 * 60 * 60 * 1000; // 5 hours
    public static final long   RELOAD_WEB_TRY_INTERVAL       = 30 * 1000;          // 30 seconds
    public static final int    GT_NORML                      = 0;
    /**
     * Values of mGroupType; isNewVersionTopic is the only code here that tests GT_TOPIC.
     */
    public static final int    GT_TOPIC                      = 1;
    /**
     * Tip masks are the single bits 1, 2, 8 and 16; the value 4 has no name here.
     */
    public static final int    TIP_MASK_HOT                  = 1;
    public static final int    TIP_MASK_RECOMMEND            = 1 << 1;
    public static final int    TIP_MASK_FIRST                = 1 << 3;
    public static final int    TIP_MASK_EXCLU                = 1 << 4;
    /**
     * Bits of mGroupFlags decoded by the predicates further down: hasVideo tests bit 0 (1),
     * shouldOpenWithWebView bit 2 (4), getTransformWeb bit 4 (16), showRelatedImage bit 5 (32) and
     * forbidModiyUA bit 7 (128).
     */
    public static final int    GROUP_FLAG_MASK_VIDEO         = 1;
    public static final int    GROUP_FLAG_MASK_WAP           = 1 << 2;
    public static final int    GROUP_FLAG_MASK_TC            = 1 << 4;
    public static final int    GROUP_FLAG_MASK_RELATED_SHOW_IMAGE = 1 << 5;
    public static final int    GROUP_FLAG_VIDEO_ARTICLE      = 1 << 6;
    public static final int    GROUP_FLAG_MASK_UA            = 1 << 7;
    public static final int    GROUP_FLAG_MASK_HALF_CLOSE    = 1 << 8;
    /**
     * Bits 12, 13 and 14 (4096, 8192, 16384) together form GROUP_FLAG_MASK_DISPLAYTYPE, 0x7000 =
     * 28672. isNatant tests the combined mask, while getDisplayType tests only the first two, one
     * at a time.
     */
    public static final int    GROUP_FLAG_MASK_NO_COMMENT    = (1 << 12);
    public static final int    GROUP_FLAG_MASK_INVISIBLE     = (1 << 13);
    public static final int    GROUP_FLAG_MASK_LITE          = (1 << 14);
    public static final int    GROUP_FLAG_MASK_DISPLAYTYPE   = 0x7000;

    /**
     * Bits 15 to 18 feed isListPlay, getVideoSp, isPictureArticle and isWebPictureArticle, and
     * isWendaArticle.
     */
    public static final int    GROUP_FLAG_VIDEO_LIST_PLAY    = 1 << 15;
    public static final int    GROUP_FLAG_VIDEO_SP           = 1 << 16;
    public static final int    GROUP_FLAG_PICTURE_ARTICLE    = 1 << 17;
    public static final int    GROUP_FLAG_WENDA_ARTICLE      = 1 << 18;

    public static final int ENTITY_STYLE_NORMAL   = 1;
    public static final int ENTITY_STYLE_LIKE_BTN = 2;
    /**
     * Results of getDisplayType, which only ever returns NORMAL, NO_COMMENT or INVISIBLE.
     */
    public static final int DISPLAY_TYPE_NORMAL = 0;
    public static final int DISPLAY_TYPE_NO_COMMENT = 1;
    public static final int DISPLAY_TYPE_INVISIBLE = 2;
    @Deprecated
    public static final int DISPLAY_TYPE_LITE = 3;
    /**
     * Values of mUgcUploadStatus, read from verify_status; -1 is the unset value used when that
     * key is absent.
     */
    public static final int UGC_UPLOAD_CHECKING = 1;

    /**
     * Accepted values of mPreloadWeb. needPreloadWeb treats any other value, including the default
     * 0, as no preload.
     */
    public static final int PRELOAD_ALWAYS = 1;
    public static final int PRELOAD_WIFI = 2;
    /**
     * Results of getVideoSp, chosen by the GROUP_FLAG_VIDEO_SP bit.
     */
    public static final int VIDEO_BYTEDANCE_SP = 0;
    public static final int VIDEO_LETV_SP = 1;

    public static final int UGC_UPLOAD_SUCCESS = 0;
    public static final int UGC_UPLOAD_ERROR = 2;
    public static final int UGC_UPLOAD_TRANSCODING = 3;

    /**
     * These keys are shared by the server JSON, the extra-data string and the snapshot JSON, so
     * renaming one changes all three formats at once.
     */
    public static final String KEY_PGC_NAME     = "media_name";
    public static final String KEY_REBACK_FLAG  = "reback_flag";
    public static final String KEY_WAP_HEADER   = "wap_headers";
    public static final String KEY_VIDEO_ID   = "video_id";
    public static final String KEY_IMAGE_COUNT = "image_count";
    public static final String KEY_DIRECT_PLAY = "direct_play";
    public static final String KEY_VIDEO_DURATION = "video_duration";
    public static final String KEY_VIDEO_AD_CLICK_TRACK_URLS = "ad_video_click_track_urls";
    public static final String KEY_IS_ORIGINAL = "is_original";
    public static final String KEY_TAGS         = "tags";
    public static final String KEY_OPEN_PAGE_URL         = "open_page_url";
    public static final String KEY_OUTER_SCHEMA         = "outer_schema";
    public static final String KEY_VIDEO_DETAIL_INFO = "video_detail_info";

    public static final String KEY_ENTITY_STYLE = "entity_style";
    public static final String KEY_ENTITY_ID     = "entity_id";
    public static final String KEY_ENTITY_WORD   = "entity_word";
    public static final String KEY_ENTITY_TEXT   = "entity_text";
    public static final String KEY_ENTITY_MARK   = "entity_mark";
    public static final String KEY_ENTITY_FOLLOWED = "entity_followed";
    public static final String KEY_ENTITY_SCHEME = "entity_scheme";

    /**
     * Values of mArticleType. isArticleTypeValid accepts only LOCAL and WEB, and isWebType also
     * needs a non-empty article URL.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_LOCAL   = 0;
    public static final int TYPE_WEB     = 1;

    private static final String KEY_VIDEO_PROPORTION = "video_proportion";
    private static final String KEY_VIDEO_PROPORTION_ARTICLE = "video_proportion_article";
    private static final String KEY_SHOW_PORTRAIT_ARTICLE = "show_portrait_article";

    public static final int FLAGS_ARTICLE_TYPE = 1;
    public static final int FLAGS_PICTURE_ARTICLE= 1<<16;

    /**
     * The danmaku count is written by both save paths only when positive, while the ban value is
     * always written.
     */
    public static final String KEY_DANMAKU_COUNT = "danmaku_count";

    public static final String KEY_BAN_DANMAKU = "ban_danmaku";
    private static final String KEY_HASH_TAG = "hashtag";

    /**
     * Server JSON binds this key to a boolean, but the extra-data and snapshot formats store it as
     * 1 or 0.
     */
    private static final String KEY_DISALLOW_WEB_TRANSFORM = "ignore_web_transform";

    private static final String  KEY_HOT_COMMENT_INFO = "hot_comments";


    /**
     * The key on each annotation names the server JSON field that fills it; extractFields reads
     * the same keys by hand on the old parsing path.
     */
    @JsonField(key = "source")             public String           mSource;
    @JsonField(key = "title")              public String           mTitle;
    @JsonField(key = "url")                public String           mSrcUrl;
    @JsonField(key = "display_url")        public String           mDisplayUrl;
    @JsonField(key = "display_title")      public String           mDisplayTitle;
    @JsonField(key = "city")               public String           mCity;
    @JsonField(key = "keywords")           public String           mKeywords;
    @JsonField(key = "publish_time")       public long             mPublishTime;
    @JsonField(key = "hot")                public int              mHot;
    @JsonField(key = "has_image")          public boolean          mHasImage;
    @JsonField(key = "has_video")          public boolean          mHasVideo;
    @JsonField(key = "abstract")           public String           mAbstract;
    /**
     * Null after a parse whose image_list is missing or yields no images; otherwise the raw array
     * text is kept in mImageList.
     */
    @JsonField(key = "image_list")         public List<ImageInfo>  mImageInfoList;
    /**
     * A natant_level of 2 makes isNatant true even when no display-type bit is set.
     */
    @JsonField(key = "natant_level")       public int              mNatantLevel         = 0;
    /**
     * Bit set decoded by the GROUP_FLAG_* predicates; with 0, every flag-based predicate returns
     * false.
     */
    @JsonField(key = "group_flags")        public int              mGroupFlags          = 0;
    @JsonField(key = "tc_head_text")       public String           mTcHeadText;
    @JsonField(key = "open_url")           public String           mOpenUrl;
    @JsonField(key = "open_page_url")      public String           mOpenPageUrl;
    @JsonField(key = "article_type")       public int              mArticleType;
    @JsonField(key = "article_sub_type")   public int              mArticleSubType;
    @JsonField(key = "article_url")        public String           mArticleUrl;
    @JsonField(key = "article_alt_url")    public String           mArticleAltUrl;
    /**
     * Holds only element 0 of the large_image_list array; the whole array text is kept in
     * mLargeImageJson.
     */
    @JsonField(key = "large_image_list")   public ImageInfo        mLargeImage;
    @JsonField(key = "middle_image")       public ImageInfo        mMiddleImage;
    /**
     * Set only when the comment object has a positive comment_id; getTopCommentId returns its id,
     * or 0 while this is null.
     */
    @JsonField(key = "comment")            public CommentItem      mComment;
    @JsonField(key = "comments")           public List<CommentItem> mCommentList;
    /**
     * Raw text of the comments array. It is replaced only when at least one comment parses, and
     * parseExtraData re-parses mCommentList from it.
     */
    public String           mCommentListJson;
    /**
     * Raw image_list text; it stays empty until a non-empty image list has been parsed.
     */
    public String           mImageList           = "";
    @JsonField(key = "preload_web")        public int              mPreloadWeb          = 0;
    @JsonField(key = "subject_label")      public String           mSubjectLabel;
    @JsonField(key = "group_type")         public int              mGroupType           = 0;
    /**
     * Compared by isNewVersionTopic against a version supplied by the caller.
     */
    @JsonField(key = "item_version")       public long             mItemVersion         = 0L;
    @JsonField(key = "subject_group_id")   public long             mSubjectGroupId      = 0L;
    @JsonField(key = "gallary_image_count") public int             mGallaryImageCount;
    @JsonField(key = "gallary_flag") public int             mGallaryFlag;

    @JsonField(key = "entity_style")       public int              mEntityStyle;
    @JsonField(key = "entity_id")          public long             mEntityId;
    @JsonField(key = "entity_word")        public String           mEntityWord;
    @JsonField(key = "entity_text")        public String           mEntityText;
    /**
     * Flattened begin and end offset pairs from parseHighlightMarks, or null when the marks were
     * rejected.
     */
    @JsonField(key = "entity_mark")        public int[]            mEntityMarks;
    /**
     * Raw entity_mark array text, kept so the marks survive appendExtraData and toJson, which save
     * only this string.
     */
    private String          mEntityMarksJson;
    @JsonField(key = "entity_followed")    public int              mEntityFollowed;
    @JsonField(key = "entity_scheme")      public String           mEntityScheme;

    public boolean mDeleted              = false;
    /**
     * needPreloadContent returns true for non-web articles only while this is false.
     */
    public boolean          mContentLoaded  = false;
    /**
     * Millisecond load times. needPreloadWeb returns true only while mWebTcLoadTime is zero or
     * negative, and updateItemFields only lets mWebTypeLoadTime grow.
     */
    public long             mWebTypeLoadTime    = 0;
    public long             mWebTypeTryLoadTime = 0;
    public long             mWebTcLoadTime      = 0;
    /**
     * Raw JSON twins of mLargeImage, mMiddleImage and mComment. clearTmpFields sets them to null,
     * and toJson then omits their keys, because JSONObject.put with a null value removes the key.
     */
    public String           mLargeImageJson     = "";
    public String           mMiddleImageJson    = "";
    public String           mCommentJson        = "";
    public long             mFavTime;
    /**
     * Packed JSON string that only appendExtraData writes and only parseExtraData reads.
     */
    public String           mExtJson;
    @Deprecated
    public ListFields       mListFields;
    @JsonField(key = "outer_schema") public String mAppSchema;
    @JsonField(key = "video_id") public String mVid;
    @JsonField(key = "video_duration") public int mVideoDuration;
    @JsonField(key = "reback_flag")
    @Deprecated
    public int              mRebackFlag;
    @JsonField(key = "tags") public List<String>     mTagList;
    @JsonField(key = "wap_headers") public JSONObject       mWapHeaders;
    /**
     * Defaults to true; parseExtraData and extraFromJson also fall back to true when the key is
     * missing.
     */
    @JsonField(key = "ignore_web_transform") public boolean mDisAllowWebTrans = true;
    public boolean mShowPgcSubscibe = false;
    public long mVideoSubjectId;
    public int  mVideoType;
    public VideoUploadEvent mVideoUploadEvent;
    private  boolean mIsSubscribed = false;
    public boolean mDirectPlay;
    /**
     * Detail image for the video. It falls back to mLargeImage, and isVideoInfoValid needs it with
     * positive width and height.
     */
    public ImageInfo mVideoImageInfo;
    public int mVideoWatchCount;
    /**
     * Raw video_detail_info text; both save paths write it only when it is non-empty.
     */
    private String mVideoDetailInfoStr;

    /**
     * Set from video_preloading_flag; isPreCacheVideo is true for any positive value.
     */
    private int mVideoShouldPreCache = 0;
    /**
     * Private and changed only by setSubscribed; no parse path in this class reads it from JSON.
     */
    public boolean isSubscribed() {
        return mIsSubscribed;
    }
    public void setSubscribed(boolean subscribed) {
        mIsSubscribed = subscribed;
    }

    public boolean isPortrait() {
        return show_portrait_article;
    }

    /**
     * List form of the ad video click-tracking URLs. mVideoAdTrackUrlStr holds the string form
     * written by BaseAd.parseTrackUrl. Only the string is saved, and parseExtraData rebuilds the
     * list from it.
     */
    @JsonField(key = KEY_VIDEO_AD_CLICK_TRACK_URLS) public List<String> mVideoAdTrackUrls;
    public String           mVideoAdTrackUrlStr;
    public long             mWatchTime;

    //  PGC
    @JsonField(key = "media_name") public String mPgcName;
    @JsonField(key = "user_info") public PgcUser mPgcUser;
    /**
     * Raw user_info text, set only when PgcUser parsing returned a user; parseExtraData rebuilds
     * mPgcUser from it.
     */
    public String           mPgcUserStr;

    @JsonField(key = "reason") public String mRecommendReason;       // 推荐理由

    @JsonField(key = "is_original") public boolean mIsOriginal;

    /* UGC视频 */
    public boolean mUgcFromLocal = false;
    /**
     * Overwritten on every extractFields call from verify_status, which falls back to -1 when
     * absent.
     */
    public int mUgcUploadStatus = -1;
    public String mUgcUploadErrorMessage = "";

    public boolean mJustShowDivider = false;

    //baseBtnAd
    public BaseAd mBaseBtnAd;

    /**
     * Raw hot_comments array text. parseExtraData re-parses mHotComments from it, and both save
     * paths write it only when it is non-empty.
     */
    private String  mHotCommentsStr;      //cache mHotComments
    public List<HotComment> mHotComments;

    /**
     * Pairs the video_play_info string with SystemClock.elapsedRealtime taken at parse time. That
     * clock is monotonic and counts from boot, so the age of this entry must be measured against
     * the same clock, not wall time.
     */
    private Pair<String,Long> cachedVideoUrl;

    public Pair<String, Long> getCachedVideoUrl() {
        return cachedVideoUrl;
    }

    /**
     * Saved only when above 0, so 0 or NaN counts as absent.
     */
    @JsonField(key = KEY_VIDEO_PROPORTION_ARTICLE)public double video_proportion_article;
    @JsonField(key = KEY_VIDEO_PROPORTION) public double video_proportion;

    @JsonField(key = KEY_SHOW_PORTRAIT_ARTICLE)public boolean show_portrait_article;

    @JsonField(key = KEY_HASH_TAG) public HashTag hashTag;
    //弹幕数量
    @JsonField(key = KEY_DANMAKU_COUNT) public int mDanmakuCount;
    //屏蔽弹幕
    @JsonField(key = KEY_BAN_DANMAKU) public int mBanDanmaku;
    /**
     * Keys by item id when it is positive, e.g. "i_123", and otherwise by group id, e.g. "g_45"
     * for group 45 with item 0. buildKey produces the same format from raw ids, so the two must
     * stay in step.
     */
    @Override
    public String getItemKey() {
        return mItemId > 0L ? ("i_" + mItemId) : ("g_" + mGroupId);
    }

    @Override
    public long getTopCommentId() {
        return mComment != null ? mComment.mId : 0;
    }

    /**
     * Handles eight server keys whose values need more than a direct field assignment, returning
     * true for them and false for every other key. Several branches first reset the field and its
     * raw-text twin, then parse inside a try, so a malformed value ends in the reset state rather
     * than keeping data from an earlier parse.
     */
    @Override
    public boolean parseSpecialField(String key, Field field, JSONObject jsonObject) {
        boolean handled = false;
        if("user_info".equals(key)){
            // userInfo is null when the key is absent or not an object; the raw text is stored
            // only when parsing returned a user.
            JSONObject userInfo = jsonObject.optJSONObject(key);
            mPgcUser = PgcUser.extractFromMediaInfoJson(userInfo);
            if (mPgcUser != null) {
                mPgcUserStr = userInfo.toString();
            }
            handled = true;
        }else if("image_list".equals(key)){
            mImageInfoList = null;
            try {
                // parseImageList leaves both image fields untouched on an empty result, so with
                // mImageInfoList reset just above, a missing array ends as null, while mImageList
                // keeps its earlier text.
                parseImageList(jsonObject.optJSONArray(key));
            } catch (Exception e) {
                Logger.v(TAG, "parse image_list exception: " + e);
            }
            handled = true;
        }else if("comment".equals(key)){
            mCommentJson = "";
            mComment = null;
            try {
                JSONObject comment = jsonObject.optJSONObject(key);
                // A missing comment object makes parseCommentStatic throw, and the catch leaves
                // mComment null and mCommentJson empty; an id-less comment also gives null.
                parseComment(comment);
                if (mComment != null) {
                    mCommentJson = comment.toString();
                }
            } catch (Exception e) {
                // FALLBACK
            }
            handled = true;
        }else if("comments".equals(key)){
            try {
                JSONArray comments = jsonObject.optJSONArray(key);
                // Unlike the single comment, the existing list is kept when the array is absent or
                // contains no valid entry.
                parseCommentList(comments);
            } catch (Exception e) {
                Logger.throwException(e);
            }
            handled = true;
        }else if("large_image_list".equals(key)){
            mLargeImageJson = "";
            mLargeImage = null;
            try {
                JSONArray imageJson = jsonObject.optJSONArray(key);
                // optJSONArray returns null for a missing key, so length() throws and the catch
                // leaves both fields cleared; an empty array leaves them cleared without throwing.
                int length = imageJson.length();
                if (length > 0) {
                    // Only element 0 becomes mLargeImage; the other large images survive only in
                    // the raw text.
                    mLargeImage = ImageInfo.fromJson(imageJson.getJSONObject(0), true);
                    if (mLargeImage != null) {
                        mLargeImageJson = imageJson.toString();
                    }
                }
            } catch (Exception e) {
                // FALLBANK
            }
            handled = true;
        }else if("middle_image".equals(key)){
            mMiddleImageJson = "";
            mMiddleImage = null;
            try {
                JSONObject middleImage = jsonObject.optJSONObject(key);
                mMiddleImage = ImageInfo.fromJson(middleImage, false);
                if (mMiddleImage != null) {
                    mMiddleImageJson = middleImage.toString();
                }
            } catch (Exception e) {
                // FALLBACK
            }
            handled = true;
        }else if(KEY_ENTITY_MARK.equals(key)){
            // The raw text is stored before parsing, so it is kept even when parseHighlightMarks
            // rejects the marks and returns null. A JSONException from a malformed element instead
            // leaves mEntityMarks as it was.
            JSONArray marksArray = jsonObject.optJSONArray(key);
            if (marksArray != null) {
                mEntityMarksJson = marksArray.toString();
            } else {
                mEntityMarksJson = null;
            }
            try {
                mEntityMarks = parseHighlightMarks(marksArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handled = true;
        }else if(KEY_VIDEO_AD_CLICK_TRACK_URLS.equals(key)){
            try {
                // getJSONArray throws when the key is missing or not an array, and the empty catch
                // then leaves both track fields as they were.
                JSONArray trackUrlJsonArray = jsonObject.getJSONArray(key);
                if (trackUrlJsonArray != null) {
                    // One-element array used as an out parameter: parseTrackUrl returns the list
                    // and writes the string form into slot 0.
                    String[] trackStr = new String[1];
                    mVideoAdTrackUrls = BaseAd.parseTrackUrl(trackUrlJsonArray, trackStr);
                    mVideoAdTrackUrlStr = trackStr[0];
                }
            } catch (JSONException e) {
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Runs after annotated parsing and always calls the superclass first. The first old-style
     * block re-reads every article field by hand only when AppData reports the old JSON style. The
     * rest runs on both paths: list fields, video detail, hot comments, play info and upload
     * status.
     */
    @Override
    public void extractFields(JSONObject json) {
        super.extractFields(json);
        // The old parsing path mirrors the annotation keys and the parseSpecialField logic field
        // by field, so a field added to one path is missing from the other unless it is added to
        // both.
        if (AppData.getInstance().isUseOldParseJsonStyle()) {
            mSource = json.optString("source");
            mTitle = json.optString("title");
            mSrcUrl = json.optString("url");
            mDisplayUrl = json.optString("display_url");
            mDisplayTitle = json.optString("display_title");
            mCity = json.optString("city");
            mKeywords = json.optString("keywords");
            mPublishTime = json.optLong("publish_time");
            mHot = json.optInt("hot");
            mHasImage = json.optBoolean("has_image");
            mHasVideo = json.optBoolean("has_video");
            mAbstract = json.optString("abstract");

            mGallaryImageCount = json.optInt("gallary_image_count");
            mGallaryFlag = json.optInt("gallary_flag");

            JSONObject userInfo = json.optJSONObject("user_info");
            mPgcUser =  PgcUser.extractFromMediaInfoJson(userInfo);
            if (mPgcUser != null) {
                mPgcUserStr = userInfo.toString();
            }
            // Both image fields are reset before parsing, so an absent or empty image_list clears
            // earlier values on this path.
            mImageList = "";
            mImageInfoList = null;
            if (json.has("image_list")) {
                try {
                    parseImageList(json.optJSONArray("image_list"));
                } catch (Exception e) {
                    Logger.v(TAG, "parse image_list exception: " + e);
                }
            }
            mCommentJson = "";
            mComment = null;

            // getJSONObject throws if comment is not an object; the catch then leaves mComment
            // null and mCommentJson empty.
            if (json.has("comment")) {
                try {
                    JSONObject comment = json.getJSONObject("comment");
                    parseComment(comment);
                    if (mComment != null) {
                        mCommentJson = comment.toString();
                    }
                } catch (Exception e) {
                    // FALLBACK
                }
            }

            if (json.has("comments")) {
                try {
                    // getJSONArray throws for a non-array value, and mCommentList then keeps its
                    // earlier value.
                    JSONArray comments = json.getJSONArray("comments");
                    parseCommentList(comments);
                } catch (JSONException e) {
                    Logger.throwException(e);
                }
            }

            mLargeImageJson = "";
            mLargeImage = null;
            if (json.has("large_image_list")) {
                try {
                    JSONArray imageJson = json.getJSONArray("large_image_list");
                    int length = imageJson.length();
                    if (length > 0) {
                        mLargeImage = ImageInfo.fromJson(imageJson.getJSONObject(0), true);
                        if (mLargeImage != null) {
                            mLargeImageJson = imageJson.toString();
                        }
                    }
                } catch (Exception e) {
                    // FALLBANK
                }
            }

            mMiddleImageJson = "";
            mMiddleImage = null;
            if (json.has("middle_image")) {
                try {
                    JSONObject middleImage = json.getJSONObject("middle_image");
                    mMiddleImage = ImageInfo.fromJson(middleImage, false);
                    if (mMiddleImage != null) {
                        mMiddleImageJson = middleImage.toString();
                    }
                } catch (Exception e) {
                    // FALLBANK
                }
            }

            mGroupType = json.optInt("group_type");
            mSubjectLabel = json.optString("subject_label");
            mItemVersion = json.optLong("item_version");
            mSubjectGroupId = json.optLong("subject_group_id");
            mArticleType = json.optInt("article_type");
            mArticleSubType = json.optInt("article_sub_type");
            mArticleUrl = json.optString("article_url");
            mArticleAltUrl = json.optString("article_alt_url");
            mPreloadWeb = json.optInt("preload_web");
            // Any positive ban_comment counts as banned, and 0 or a missing key clears the ban.
            mBanComment = json.optInt("ban_comment") > 0;
            mNatantLevel = json.optInt("natant_level");
            mEntityStyle = json.optInt(KEY_ENTITY_STYLE);
            mEntityId = json.optLong(KEY_ENTITY_ID);
            mEntityWord = json.optString(KEY_ENTITY_WORD);
            mEntityText = json.optString(KEY_ENTITY_TEXT);
            // The raw marks text is kept even when the marks are rejected, which
            // parseHighlightMarks signals by returning null.
            JSONArray entityMarks = json.optJSONArray(KEY_ENTITY_MARK);
            if (entityMarks != null) {
                mEntityMarksJson = entityMarks.toString();
            } else {
                mEntityMarksJson = null;
            }
            try {
                mEntityMarks = parseHighlightMarks(entityMarks);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mEntityFollowed = json.optInt(KEY_ENTITY_FOLLOWED);
            mEntityScheme = json.optString(KEY_ENTITY_SCHEME);
            mGroupFlags   = json.optInt("group_flags");
            mTcHeadText   = json.optString("tc_head_text");
            mOpenUrl = json.optString("open_url");
            mAppSchema = json.optString(KEY_OUTER_SCHEMA);
            mOpenPageUrl = json.optString(KEY_OPEN_PAGE_URL);
            mVid = json.optString(KEY_VIDEO_ID);
            mVideoDuration = json.optInt(KEY_VIDEO_DURATION);
            // user_like and like_count overwrite the current values only when present, so JSON
            // without them keeps the earlier counts.
            if (json.has("user_like")){
                mUserLike = json.optBoolean("user_like");
            }
            if (json.has("like_count")){
                mLikeCount = json.optInt("like_count");
            }

            // Same pattern as in parseSpecialField: a missing key throws and the track fields keep
            // their values.
            try {
                JSONArray trackUrlJsonArray = json.getJSONArray(KEY_VIDEO_AD_CLICK_TRACK_URLS);
                if (trackUrlJsonArray != null) {
                    String[] trackStr = new String[1];
                    mVideoAdTrackUrls = BaseAd.parseTrackUrl(trackUrlJsonArray, trackStr);
                    mVideoAdTrackUrlStr = trackStr[0];
                }
            } catch (JSONException e) {
            }
            mPgcName = json.optString(KEY_PGC_NAME);
            mIsOriginal = json.optBoolean(KEY_IS_ORIGINAL);
            mRecommendReason = json.optString(RECOMMEND_REASON);

            // The explicit 0 fallbacks keep missing proportions at 0, which both save paths treat
            // as absent.
            video_proportion_article = json.optDouble(KEY_VIDEO_PROPORTION_ARTICLE, 0);
            video_proportion = json.optDouble(KEY_VIDEO_PROPORTION, 0);
            show_portrait_article = json.optBoolean(KEY_SHOW_PORTRAIT_ARTICLE, false);
            hashTag = HashTag.fromJson(json.optString(KEY_HASH_TAG));
            mDanmakuCount = json.optInt(KEY_DANMAKU_COUNT, 0);
            mBanDanmaku = json.optInt(KEY_BAN_DANMAKU, 0);
        }

        // ListFields is replaced on every call, so values from an earlier parse never carry into a
        // new one.
        mListFields = new ListFields();
        try {
            // highlight carries separate title and abstract mark arrays. Any failure leaves the
            // remaining mark fields null, because the object was just created.
            JSONObject highlight = json.optJSONObject("highlight");
            if (highlight != null){
                mListFields.titleHighlightMarks = parseHighlightMarks(highlight.optJSONArray("title"));
                mListFields.abstractHighlightMarks = parseHighlightMarks(highlight.optJSONArray("abstract"));
            }
        } catch (Exception ex){// FALLBANK
        }
        mListFields.tip = json.optInt("tip");
        mListFields.adId = json.optLong("ad_id");
        mListFields.adLabel = json.optString("ad_label");

        // Impression track URLs come from the first present key among ad_track_url_list,
        // ad_track_url and ad_track. json.opt returns null only for absent keys, so the chain
        // stops at the first key that exists, whatever its value type.
        String[] trackStr = new String[1];
        Object adTrackUrls = json.opt("ad_track_url_list");
        if (adTrackUrls == null) {
            adTrackUrls = json.opt("ad_track_url");
        }
        if (adTrackUrls == null) {
            adTrackUrls = json.opt("ad_track");
        }
        // The same trackStr slot is reused for the click URLs; its value is copied out right after
        // each parseTrackUrl call, before the next call overwrites it.
        mListFields.adTrackUrls = BaseAd.parseTrackUrl(adTrackUrls, trackStr);
        mListFields.adTrackUrlStr = trackStr[0];

        Object adClickTrackUrls = json.opt("ad_click_track_url_list");
        if (adClickTrackUrls == null) {
            adClickTrackUrls = json.opt("ad_click_track_url");
        }
        mListFields.adClickTrackUrls = BaseAd.parseTrackUrl(adClickTrackUrls, trackStr);
        mListFields.adClickTrackUrlStr = trackStr[0];

        mListFields.goDetailCount = json.optLong("go_detail_count", 0);
        mListFields.label = json.optString("label");
        mListFields.labelStyle = json.optInt("label_style");
        // Second old-style block, placed after the list fields; the reback flag, tags and WAP
        // headers are parsed only on this path.
        if (AppData.getInstance().isUseOldParseJsonStyle()) {
            if (json.has(KEY_REBACK_FLAG)) {
                mRebackFlag = json.optInt(KEY_REBACK_FLAG);
            }
            // 标签列表
            if (json.has(KEY_TAGS)) {
                try {
                    JSONArray taglistJson = json.optJSONArray(KEY_TAGS);
                    // A new list is built whenever tags exists. If the value is not an array,
                    // taglistJson is null, length() throws, and the catch leaves mTagList as an
                    // empty list.
                    mTagList = new ArrayList<String>();
                    int len = taglistJson.length();
                    String tag = null;
                    for (int i = 0; i < len; i++) {
                        tag = taglistJson.optString(i);
                        if (null != tag)
                            mTagList.add(tag);
                    }
                } catch (Exception e) {
                }
            }
            if (json.has(KEY_WAP_HEADER)) {
                try {
                    mWapHeaders = json.optJSONObject(KEY_WAP_HEADER);
                } catch (Exception e) {
                    //FALLBACK
                }
            }
        }
        // Runs after the old-style block has filled mVid and mLargeImage, so on that path the
        // detail object's video_id wins and the large image can serve as the image fallback.
        JSONObject videoDetail = json.optJSONObject(KEY_VIDEO_DETAIL_INFO);
        if (videoDetail != null){
            extractVideoDetailInfoFields(videoDetail);
            mVideoDetailInfoStr = videoDetail.toString();
        }

        // mHotComments and its raw text are replaced only when hot_comments is an array; otherwise
        // both keep their earlier values.
        JSONArray hotCommentsJSONArray = json.optJSONArray(KEY_HOT_COMMENT_INFO);
        if (hotCommentsJSONArray != null){
            extractHotCommentsInfo(hotCommentsJSONArray);
            mHotCommentsStr = hotCommentsJSONArray.toString();
        }

        // optString returns an empty string for a missing key, so cachedVideoUrl is replaced only
        // when play info is present.
        String videoPlayInfo = json.optString("video_play_info");
        if (!TextUtils.isEmpty(videoPlayInfo)){
            cachedVideoUrl = Pair.create(videoPlayInfo, SystemClock.elapsedRealtime());
        }
        // Reads verify_status and verify_reason from the whole article object, not from
        // video_detail_info.
        extractUgcUploadVideoInfoFields(json);
    }

    /**
     * Fills the video fields from a video_detail_info object; both extractFields and
     * parseExtraData call it.
     */
    private void extractVideoDetailInfoFields(JSONObject videoDetailInfo) {

        if (videoDetailInfo == null){
            return;
        }

        //两个地方有video_id，默认以video_detail_info为准
        mVid = videoDetailInfo.optString(KEY_VIDEO_ID, mVid);
        mDirectPlay = BaseJsonRequest.optBooleanFlag(videoDetailInfo, KEY_DIRECT_PLAY, false);
        mShowPgcSubscibe = BaseJsonRequest.optBooleanFlag(videoDetailInfo, "show_pgc_subscribe", false);
        mVideoWatchCount = videoDetailInfo.optInt("video_watch_count");
        mVideoSubjectId = videoDetailInfo.optLong("video_subject_id");
        mVideoType = videoDetailInfo.optInt("video_type");
        mVideoShouldPreCache = videoDetailInfo.optInt("video_preloading_flag");
        try {
            // Any exception while parsing leaves mVideoImageInfo unchanged; the fallback below
            // applies only if it is still null.
            mVideoImageInfo = ImageInfo.fromJson(videoDetailInfo.optJSONObject("detail_video_large_image"), true);
        } catch (Exception e) {
            // FALLBACK
        }
        // The fallback needs mLargeImage set before this call; parseExtraData does not set
        // mLargeImage, so there it relies on whatever image the object already holds.
        if (mVideoImageInfo == null && mLargeImage != null){
            mVideoImageInfo = mLargeImage;
        }
    }

    /**
     * Rebuilds mHotComments from scratch, skipping entries that HotComment.parseFromJSObject
     * rejects; a null array gives an empty list.
     */
    private void extractHotCommentsInfo(JSONArray hotComments){
        mHotComments = new ArrayList<HotComment>();
        for(int i = 0; hotComments != null && i < hotComments.length(); i++){
            HotComment temp = new HotComment();
            if(temp.parseFromJSObject(hotComments.optJSONObject(i))){
                mHotComments.add(temp);
            }
        }
    }

    private void extractUgcUploadVideoInfoFields(JSONObject videoDetailInfo) {
        mUgcUploadStatus = videoDetailInfo.optInt("verify_status", -1);
        mUgcUploadErrorMessage = videoDetailInfo.optString("verify_reason", "");
    }

    /**
     * All four must hold: a non-empty video id, and a detail image with positive width and height.
     */
    public boolean isVideoInfoValid() {
        return !StringUtils.isEmpty(mVid)
                && mVideoImageInfo != null
               && mVideoImageInfo.mWidth > 0
               && mVideoImageInfo.mHeight > 0;
    }

    /**
     * Builds a three-key object holding the group id, item id and aggregation type, or returns
     * null if a put fails.
     */
    public JSONObject geneArticleParamsObj() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("Group ID", mGroupId);
            obj.put("Item ID", mItemId);
            obj.put("Aggr Type", mAggrType);
        } catch (JSONException e) {
            obj = null;
        }
        return obj;
    }

    /**
     * Turns [[begin, length], ...] into a flat {begin0, end0, begin1, end1, ...} with end = begin
     * + length; for example [[2,3],[7,1]] gives {2,5,7,8}. Returns null for a null, empty or
     * more-than-10-mark array, for a pair that is not of size 2, for a zero or negative length,
     * and for a begin before the previous end: [[2,3],[4,1]] fails because 4 < 5, while
     * [[2,3],[5,1]] is accepted. Non-array or non-integer entries throw JSONException instead.
     */
    private static int[] parseHighlightMarks(JSONArray marks) throws JSONException {
        int[] highlightMarks = null;
        if (marks == null || marks.length() <= 0) {
            return null;
        }

        int markLength = marks.length();
        if (markLength > 10) {
            return null;
        }
        // Two slots per mark, so 10 marks need 20 ints.
        highlightMarks = new int[markLength * 2];

        int idx = 0;
        int tmpEnd = 0;
        for (int i = 0; i < markLength; i++) {
            JSONArray mark = marks.getJSONArray(i);
            if (mark.length() != 2) {
                return null;
            }
            int begin = mark.getInt(0);
            int end = begin + mark.getInt(1);
            if (begin < tmpEnd || end <= begin) {
                return null;
            }
            tmpEnd = end;
            highlightMarks[idx++] = begin;
            highlightMarks[idx++] = end;
        }
        return highlightMarks;
    }

    /**
     * Builds a CommentItem from one comment object, returning null when comment_id is missing or
     * not positive; a null argument throws on the first optLong. user_name is read after
     * screen_name and replaces it, so the name ends up empty when only screen_name is present.
     */
    public static CommentItem parseCommentStatic(JSONObject commentJSON) {
        CommentItem commentItem = new CommentItem();

        commentItem.mId = commentJSON.optLong("comment_id", 0);
        if (commentItem.mId <= 0) {
            return null;
        }
        commentItem.mFromFriend = commentJSON.optInt("from_friend", 0) > 0;
        commentItem.mPushlishTime = commentJSON.optLong("create_time");
        commentItem.mUserId = commentJSON.optLong("user_id");
        commentItem.mUserName = commentJSON.optString("screen_name");
        commentItem.mAvatar = commentJSON.optString("avatar_url");
        commentItem.mContent = commentJSON.optString("text");
        commentItem.mDiggCount = commentJSON.optInt("digg_count");
        commentItem.mBuryCount = commentJSON.optInt("bury_count");
        commentItem.mUserDigg = commentJSON.optInt("user_digg") > 0;
        commentItem.mUserBury = commentJSON.optInt("user_bury") > 0;
        commentItem.mId = commentJSON.optLong("comment_id");
        commentItem.mCommentCount = commentJSON.optInt("reply_count");
        commentItem.mUserId = commentJSON.optLong("user_id");
        commentItem.mAvatar = commentJSON.optString("avatar_url");
        commentItem.mUserName = commentJSON.optString("user_name");
        commentItem.mVerified = commentJSON.optBoolean("user_verified");

        // A SpipeUser is always attached. The block flags are set only when their keys are
        // present; otherwise the user keeps its defaults.
        commentItem.mUser = new SpipeUser(commentItem.mUserId);
        if(commentJSON.has("is_blocked")){
            commentItem.mUser.setIsBlocked(BaseJsonRequest.optBooleanFlag(commentJSON, "is_blocked", false));
        }
        if(commentJSON.has("is_blocking")){
            commentItem.mUser.setIsBlocking(BaseJsonRequest.optBooleanFlag(commentJSON, "is_blocking", false));
        }

        JSONObject mediaInfo = commentJSON.optJSONObject("media_info");
        // The media name and id are copied only when media_info is an object; the media URL is
        // built only when the id is non-empty.
        if (mediaInfo != null) {
            commentItem.mMediaInfoJson = mediaInfo.toString();
            commentItem.mMediaName = mediaInfo.optString("name");
            commentItem.mMediaId = mediaInfo.optString("media_id");
            if (!StringUtils.isEmpty(commentItem.mMediaId)) {
                commentItem.mMediaUrl = "http://www.media.example/m" + commentItem.mMediaId + "/";
            }
        }
        return commentItem;
    }

    /**
     * Replaces mComment, setting it to null when the object has no valid id.
     */
    public void parseComment(JSONObject commentItem) {
        mComment = parseCommentStatic(commentItem);
    }

    /**
     * Keeps mCommentList and mCommentListJson when the array is null, empty or yields no valid
     * comment, and otherwise replaces both. The raw text kept is the whole input array, including
     * entries that were dropped.
     */
    public void parseCommentList(JSONArray commentJson) {
        try {
            if (commentJson != null && commentJson.length() > 0) {
                ArrayList<CommentItem> commentList = new ArrayList<CommentItem>();
                for (int j = 0; j < commentJson.length(); j++) {
                    CommentItem commentItem = parseCommentStatic(commentJson.getJSONObject(j));
                    if (null != commentItem) {
                        commentList.add(commentItem);
                    }
                }
                if (commentList.size() > 0) {
                    mCommentList = commentList;
                    mCommentListJson = commentJson.toString();
                }
            }
        } catch (Exception e) {
            Logger.throwException(e);
        }

    }

    /**
     * Only a non-empty parsed list replaces mImageList and mImageInfoList; a null array, or one
     * with no usable image, leaves both as they were.
     */
    public void parseImageList(JSONArray array) {
    	List<ImageInfo> imageInfoList = ImageInfo.optImageList(array,false);
        	if (imageInfoList != null && !imageInfoList.isEmpty()) {
            mImageList = array.toString();
            	mImageInfoList = imageInfoList;
        	}
    	}

    /**
     * A web article needs article type 1 and a non-empty article URL; most web predicates below
     * build on this check.
     */
    public boolean isWebType() {
        return mArticleType == TYPE_WEB && !StringUtils.isEmpty(mArticleUrl);
    }

    /**
     * True only for a web article with bit 4 set and non-empty head text; for example, flags 16
     * with empty text give false.
     */
    public boolean getTransformWeb() {
        return isWebType()
               && ((mGroupFlags & GROUP_FLAG_MASK_TC) > 0)
               && !StringUtils.isEmpty(mTcHeadText);
    }

    /**
     * A web article with bit 2 (value 4) set.
     */
    public boolean shouldOpenWithWebView() {
        return isWebType() && ((mGroupFlags & GROUP_FLAG_MASK_WAP) > 0);
    }

    /**
     * Checks sub type 1 but skips the URL check that isWebType makes.
     */
    public boolean supportJs() {
        return mArticleType == TYPE_WEB && mArticleSubType == 1;
    }

    /**
     * True only for a topic group (group type 1) whose stored version differs from the given one;
     * every other group type returns false.
     */
    public boolean isNewVersionTopic(long itemVersion) {
        return mGroupType == GT_TOPIC && (itemVersion != mItemVersion);
    }

    /**
     * A web article with bit 7 (value 128) set.
     */
    public boolean forbidModiyUA() {
        return isWebType() && ( (mGroupFlags & GROUP_FLAG_MASK_UA) > 0 );
    }

    /**
     * Only local articles preload content, and only until mContentLoaded is set.
     */
    public boolean needPreloadContent() {
        return !isWebType() && !mContentLoaded;
    }

    /**
     * Needs a web article, a preload mode of ALWAYS or WIFI, and a non-null network other than
     * NONE. It then needs mWebTcLoadTime to be zero or negative and either ALWAYS mode or a WIFI
     * network. For example, mode 2 on a non-WIFI network returns false, and mode 2 on WIFI with no
     * earlier load returns true.
     */
    public boolean needPreloadWeb(NetworkUtils.NetworkType type, boolean isShow) {
        if (isWebType() && (mPreloadWeb == PRELOAD_ALWAYS || mPreloadWeb == PRELOAD_WIFI) && type != null && type != NetworkUtils.NetworkType.NONE) {
            return (mWebTcLoadTime <= 0 ) && (mPreloadWeb == PRELOAD_ALWAYS || type == NetworkUtils.NetworkType.WIFI);
        }
        return false;
    }

    /**
     * Any bit of 0x7000, or natant level 2, counts. Flags 8192 (bit 13 alone) give true here and
     * DISPLAY_TYPE_INVISIBLE from getDisplayType.
     */
    public boolean isNatant() {
        return ((mGroupFlags & GROUP_FLAG_MASK_DISPLAYTYPE) != 0) || mNatantLevel == 2;
    }

    public boolean isKidAlbum() {
        return hashTag != null && hashTag.tagType == 4 && hashTag.id != 0;
    }

    /**
     * Either the has_video field or flag bit 0 is enough.
     */
    public boolean hasVideo() {
        return mHasVideo || ( (mGroupFlags & GROUP_FLAG_MASK_VIDEO) > 0 );
    }

    public boolean showRelatedImage() {
        return ( (mGroupFlags & GROUP_FLAG_MASK_RELATED_SHOW_IMAGE) > 0 );
    }

    /**
     * NO_COMMENT is checked first, so flags with both bits 12 and 13 set (12288) report
     * NO_COMMENT. Bit 14 alone falls through to NORMAL.
     */
    public int getDisplayType() {
        if ((mGroupFlags & GROUP_FLAG_MASK_NO_COMMENT) > 0) {
            return DISPLAY_TYPE_NO_COMMENT;
        } else if ((mGroupFlags & GROUP_FLAG_MASK_INVISIBLE) > 0) {
            return DISPLAY_TYPE_INVISIBLE;
        }
        return DISPLAY_TYPE_NORMAL;
    }

    public boolean isListPlay() {
        return (mGroupFlags & GROUP_FLAG_VIDEO_LIST_PLAY) > 0;
    }

    /**
     * Bit 16 set returns 1, clear returns 0.
     */
    public int getVideoSp() {
        return (mGroupFlags & GROUP_FLAG_VIDEO_SP) > 0 ? VIDEO_LETV_SP : VIDEO_BYTEDANCE_SP;
    }

    /**
     * Merges a newer copy into this instance, ignoring null or itself. Most fields are overwritten
     * outright, but an empty abstract keeps the current one, the ban flag can only be raised to
     * true, and mWebTypeLoadTime only moves forward. Lists, images and JSON objects are shared by
     * reference, not copied. Fields not assigned here keep this object's values, such as
     * mVideoType, mIsOriginal, mHotComments and the raw image and comment strings.
     */
    public void updateItemFields(Article item) {
        if (item == null || item == this) {
            return;
        }
        // Base fields are merged first through updateBasicField, then the article fields.
        updateBasicField(item);

        mSource = item.mSource;
        mTitle = item.mTitle;
        mSrcUrl = item.mSrcUrl;
        mPublishTime = item.mPublishTime;
        if (!StringUtils.isEmpty(item.mAbstract)) {
            mAbstract = item.mAbstract;
        }
        mImageInfoList = item.mImageInfoList;
        mLargeImage = item.mLargeImage;
        mMiddleImage = item.mMiddleImage;
        mComment = item.mComment;
        if(item.mBanComment){
            mBanComment = item.mBanComment;
        }
        mCommentList = item.mCommentList;

        mArticleType = item.mArticleType;
        mArticleSubType = item.mArticleSubType;
        mArticleUrl = item.mArticleUrl;
        mArticleAltUrl = item.mArticleAltUrl;
        mPreloadWeb = item.mPreloadWeb;
        mDisplayUrl = item.mDisplayUrl;
        mDisplayTitle = item.mDisplayTitle;

        mGroupType = item.mGroupType;
        mItemVersion = item.mItemVersion;
        mSubjectGroupId = item.mSubjectGroupId;
        mNatantLevel = item.mNatantLevel;
        mGroupFlags = item.mGroupFlags;
        mTcHeadText = item.mTcHeadText;
        mOpenUrl = item.mOpenUrl;
        mOpenPageUrl = item.mOpenPageUrl;
        mAppSchema = item.mAppSchema;
        mVid = item.mVid;
        mVideoDuration = item.mVideoDuration;

        mRecommendReason = item.mRecommendReason;
        mPgcName = item.mPgcName;
        mPgcUserStr = item.mPgcUserStr;
        mPgcUser =  item.mPgcUser;
        mCommentList = item.mCommentList;
        mCommentListJson = item.mCommentListJson;

        mUserLike = item.mUserLike;
        mLikeCount = item.mLikeCount;
        // Keeps the later of the two load times: a current 5000 with an incoming 3000 stays 5000.
        if (item.mWebTypeLoadTime > mWebTypeLoadTime) {
            mWebTypeLoadTime = item.mWebTypeLoadTime;
        }

        this.mDirectPlay = item.mDirectPlay;
        this.mVideoWatchCount = item.mVideoWatchCount;
        this.mShowPgcSubscibe = item.mShowPgcSubscibe;
        this.mVideoSubjectId = item.mVideoSubjectId;
        this.mVideoImageInfo = item.mVideoImageInfo;
        this.mGallaryFlag = item.mGallaryFlag;
        this.mGallaryImageCount = item.mGallaryImageCount;

        this.mEntityStyle = item.mEntityStyle;
        this.mEntityFollowed = item.mEntityFollowed;
        this.mEntityId = item.mEntityId;
        this.mEntityWord = item.mEntityWord;
        this.mEntityText = item.mEntityText;

        this.mEntityMarks = item.mEntityMarks;
        this.mEntityMarksJson = item.mEntityMarksJson;

        this.mEntityScheme = item.mEntityScheme;
        this.mWapHeaders = item.mWapHeaders;
        this.mDisAllowWebTrans = item.mDisAllowWebTrans;
        mBaseBtnAd = item.mBaseBtnAd;
        cachedVideoUrl = item.cachedVideoUrl;
        video_proportion_article  = item.video_proportion_article;
        video_proportion = item.video_proportion;
        show_portrait_article = item.show_portrait_article;
        hashTag = item.hashTag;
        mDanmakuCount = item.mDanmakuCount;
        mBanDanmaku = item.mBanDanmaku;
    }

    /**
     * Drops parse-only data once it has been used. The raw image and comment strings become null,
     * so a later toJson omits them. While mExtJson is null, parseExtraData returns at once until
     * appendExtraData rebuilds it.
     */
    public void clearTmpFields() {
        mLargeImageJson = null;
        mMiddleImageJson = null;
        mCommentJson = null;
        mListFields = null;
        mExtJson = null;
    }

     /**
      * Restores the fields packed by appendExtraData from mExtJson, and does nothing when it is
      * empty. String entries such as comments, user_info, video detail and hot comments are parsed
      * again into their objects. A JSONException in the outer block stops the restore at the
      * failing field and leaves later fields unchanged; the inner try blocks keep bad entity
      * marks, comments or video detail from stopping it.
      */
     public void parseExtraData() {

        if(StringUtils.isEmpty(mExtJson)){
            return;
        }
        try {
            JSONObject extObj = new JSONObject(mExtJson);
            // Missing keys overwrite the current values with empty or zero ones, because optString
            // and optInt fall back to "" and 0.
            mVid = extObj.optString(KEY_VIDEO_ID);
            mVideoDuration = extObj.optInt(KEY_VIDEO_DURATION);
            // The track URLs are saved in string form and rebuilt into the list with
            // parseTrackUrlStr.
            mVideoAdTrackUrlStr = extObj.optString(KEY_VIDEO_AD_CLICK_TRACK_URLS);
            mVideoAdTrackUrls = BaseAd.parseTrackUrlStr(mVideoAdTrackUrlStr);

            mImpressionTimestamp = extObj.optLong("impression_timestamp");
            mPgcName = extObj.optString(KEY_PGC_NAME);
            mIsOriginal = extObj.optBoolean(KEY_IS_ORIGINAL);
            mRecommendReason = extObj.optString(RECOMMEND_REASON);
            mUserLike = extObj.optBoolean("user_like");
            mLikeCount = extObj.optInt("like_count");
            // mCommentListJson is overwritten first; parseCommentList then either sets it to the
            // same text or leaves it when no comment parses.
            mCommentListJson = extObj.optString("comments");
            mPgcUserStr = extObj.optString("user_info");

            mGallaryImageCount = extObj.optInt("gallary_image_count");
            mGallaryFlag = extObj.optInt("gallary_flag");

            if (!StringUtils.isEmpty(mPgcUserStr)) {
                // mPgcUser is rebuilt only when the user_info text is non-empty; otherwise it
                // keeps its value, although mPgcUserStr has already been overwritten.
                mPgcUser =  PgcUser.extractFromMediaInfoJson(new JSONObject(mPgcUserStr));}

            mEntityStyle = extObj.optInt(KEY_ENTITY_STYLE);
            mEntityId = extObj.optLong(KEY_ENTITY_ID);
            mEntityWord = extObj.optString(KEY_ENTITY_WORD);
            mEntityText = extObj.optString(KEY_ENTITY_TEXT);
            // optString yields "" when appendExtraData stored a null (put then removes the key),
            // so parsing is skipped and mEntityMarks keeps its value.
            mEntityMarksJson = extObj.optString(KEY_ENTITY_MARK);
            if (!StringUtils.isEmpty(mEntityMarksJson)){
                try {
                    mEntityMarks = parseHighlightMarks(new JSONArray(mEntityMarksJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mEntityFollowed = extObj.optInt(KEY_ENTITY_FOLLOWED);
            mEntityScheme = extObj.optString(KEY_ENTITY_SCHEME);
             if (!StringUtils.isEmpty(mCommentListJson)) {
                try {
                    JSONArray comments = new JSONArray(mCommentListJson);
                    parseCommentList(comments);
                } catch (JSONException e) {
                    Logger.throwException(e);
                }
             }
            mVideoDetailInfoStr = extObj.optString(KEY_VIDEO_DETAIL_INFO);
            if (!StringUtils.isEmpty(mVideoDetailInfoStr)){
                try {
                    JSONObject videoDetailInfo = new JSONObject(mVideoDetailInfoStr);
                    extractVideoDetailInfoFields(videoDetailInfo);
                } catch (JSONException e) {
                    Logger.throwException(e);
                }
            }
            mHotCommentsStr = extObj.optString(KEY_HOT_COMMENT_INFO);
            // Hot comments are outside an inner try, so a malformed string ends the whole restore
            // here.
            if(!StringUtils.isEmpty(mHotCommentsStr)){
                extractHotCommentsInfo(new JSONArray(mHotCommentsStr));
            }

            mWapHeaders = extObj.optJSONObject(KEY_WAP_HEADER);
            // Stored as 1 or 0; a missing key defaults to 1, which means true.
            mDisAllowWebTrans = extObj.optInt(KEY_DISALLOW_WEB_TRANSFORM, 1) > 0;
            video_proportion_article = extObj.optDouble(KEY_VIDEO_PROPORTION_ARTICLE, 0);
            video_proportion = extObj.optDouble(KEY_VIDEO_PROPORTION, 0);
            show_portrait_article = extObj.optBoolean(KEY_SHOW_PORTRAIT_ARTICLE, false);
            hashTag = HashTag.fromJson(extObj.optString(KEY_HASH_TAG));
            mDanmakuCount = extObj.optInt(KEY_DANMAKU_COUNT);
            mBanDanmaku = extObj.optInt(KEY_BAN_DANMAKU);

        } catch (JSONException e) {
            Logger.d(TAG, "exception in parseExtraData : " + e.toString());
        }
    }

    /**
     * Packs the article's extra fields into the mExtJson string that parseExtraData reads back.
     * JSONObject.put drops null values. The proportions, danmaku count, video detail, hash tag and
     * hot comments are written only when set, so parseExtraData restores them to its defaults.
     * mExtJson is assigned only after every put succeeds, so a JSONException leaves its previous
     * value.
     */
    public void appendExtraData() {
        JSONObject extObj = new JSONObject();
        try {
            extObj.put(KEY_VIDEO_ID, mVid);
            extObj.put(KEY_VIDEO_DURATION, mVideoDuration);
            // The string form is saved, not the list; parseExtraData rebuilds the list from it.
            extObj.put(KEY_VIDEO_AD_CLICK_TRACK_URLS, mVideoAdTrackUrlStr);
            extObj.put("impression_timestamp", mImpressionTimestamp);
            extObj.put(KEY_PGC_NAME, mPgcName);
            extObj.put(RECOMMEND_REASON, mRecommendReason);
            extObj.put("user_like", mUserLike);
            extObj.put("like_count", mLikeCount);
            // Raw JSON is nested as string values, not objects, which is why parseExtraData parses
            // these entries a second time.
            extObj.put("comments", mCommentListJson);
            extObj.put("user_info", mPgcUserStr);

            extObj.put("gallary_image_count", mGallaryImageCount);
            extObj.put("gallary_flag", mGallaryFlag);

            if (!StringUtils.isEmpty(mVideoDetailInfoStr)){
                extObj.put(KEY_VIDEO_DETAIL_INFO, mVideoDetailInfoStr);
            }
            extObj.put(KEY_ENTITY_STYLE, mEntityStyle);
            extObj.put(KEY_ENTITY_ID, mEntityId);
            extObj.put(KEY_ENTITY_WORD, mEntityWord);
            extObj.put(KEY_ENTITY_TEXT, mEntityText);
            extObj.put(KEY_ENTITY_MARK, mEntityMarksJson);
            extObj.put(KEY_ENTITY_FOLLOWED, mEntityFollowed);
            extObj.put(KEY_ENTITY_SCHEME, mEntityScheme);
            extObj.put(KEY_IS_ORIGINAL, mIsOriginal);
            extObj.put(KEY_WAP_HEADER, mWapHeaders);
            extObj.put(KEY_DISALLOW_WEB_TRANSFORM, mDisAllowWebTrans ? 1 : 0);
            // Besides skipping 0, the > 0 checks keep NaN out; JSONObject.put would reject NaN
            // with a JSONException and abort the whole pack.
            if (video_proportion_article > 0){
                extObj.put(KEY_VIDEO_PROPORTION_ARTICLE, video_proportion_article);
            }
            if(mDanmakuCount > 0){
                extObj.put(KEY_DANMAKU_COUNT,mDanmakuCount);
            }
            extObj.put(KEY_BAN_DANMAKU,mBanDanmaku);
            if (video_proportion > 0){
                extObj.put(KEY_VIDEO_PROPORTION, video_proportion);
            }
            extObj.put(KEY_SHOW_PORTRAIT_ARTICLE, show_portrait_article);
            if(hashTag != null){
                extObj.put(KEY_HASH_TAG, hashTag.toJson());
            }
            if(!StringUtils.isEmpty(mHotCommentsStr)){
                extObj.put(KEY_HOT_COMMENT_INFO, mHotCommentsStr);
            }
            mExtJson = extObj.toString();

        } catch (JSONException e) {
            Logger.d(TAG, "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * True only for a video with the list-play bit 15 set and a large image to show.
     */
    public boolean isListPlayVideoItem() {
        return mLargeImage != null && hasVideo() && isListPlay();
    }

    /**
     * Tries the middle image URL, then the first image-list entry with a URL, then the large
     * image; if all are empty, returns whatever the large-image lookup gave.
     */
    public String getSharedImageUrl() {
        String url = ImageInfo.getUrlFromImageInfo(mMiddleImage, false);
        if (StringUtils.isEmpty(url)) {
            List<ImageInfo> imageInfoList = mImageInfoList;
            if (imageInfoList != null && imageInfoList.size() > 0) {
            Iterator<ImageInfo> it = imageInfoList.iterator();
            while (it.hasNext()) {
                ImageInfo imgInfo = it.next();
                url = ImageInfo.getUrlFromImageInfo(imgInfo, false);
                if (!StringUtils.isEmpty(url)) {
                    break;
                }
            }
        }
        }
        if (StringUtils.isEmpty(url)) {
            url = ImageInfo.getUrlFromImageInfo(mLargeImage, false);
        }
        return url;
    }

    /**
     * Non-positive timestamps are ignored, so this method never clears an existing impression
     * time.
     */
    public void setImpressionTimestamp(long ts) {
        if (ts > 0) {
            // The log message is built only when debug logging is on, which avoids the string
            // concatenation otherwise.
            if (Logger.debug()) {
                Logger.d("Article", "set impression : gid = " + mGroupId + ", iid = " + mItemId + ", aggr_type = " + mAggrType + ", title = " + mTitle + ", ts = " + ts);
            }
            mImpressionTimestamp = ts;
        }
    }

    /**
     * Either a read time or an impression time counts.
     */
    public boolean hasImpression() {
        return mReadTimestamp > 0 || mImpressionTimestamp > 0;
    }

    public boolean isReback() {
        return (mRebackFlag > 0);
    }

    /**
     * Equivalent to: bit 17 set and article type 0 (local).
     */
    public boolean isPictureArticle(){
        return !((mGroupFlags & GROUP_FLAG_PICTURE_ARTICLE) <= 0 || mArticleType != 0);
    }

    /**
     * Equivalent to: bit 18 set and article type 0 (local).
     */
    public boolean isWendaArticle(){
        return !((mGroupFlags & GROUP_FLAG_WENDA_ARTICLE) <= 0 || mArticleType != 0);
    }

    /**
     * Equivalent to: bit 17 set and article type 1 (web), without the URL check made by isWebType.
     */
    public boolean isWebPictureArticle(){
        return !((mGroupFlags & GROUP_FLAG_PICTURE_ARTICLE) <= 0 || mArticleType != 1);
    }

    public static boolean isArticleTypeValid(int art_type){
        return art_type == TYPE_LOCAL || art_type == TYPE_WEB;
    }

    public boolean isLiveVideo() {
        return mVideoType == 1;
    }

    public boolean isPreCacheVideo() {
        return mVideoShouldPreCache > 0;
    }

    /**
     * Delegates to extractFields with the same JSON object.
     */
    @Override
    public void onFinishParse(JSONObject jsonObject) {
        extractFields(jsonObject);
    }

    /**
     * Returns false for every key, so it adds no special serialisation.
     */
    public boolean seriSpecialField(String key, Field field, JSONObject jsonObject) {
        return false;
    }

    /**
     * Fixes the item type to ARTICLE for every instance built here.
     */
    public Article(long groupId, long itemId, int aggrType) {
        super(ItemType.ARTICLE, groupId, itemId, aggrType);
    }


    /**
     * Must produce the same format as getItemKey for the same ids.
     */
    public static String buildKey(long groupId, long itemId) {
        return itemId > 0 ? ("i_" + itemId) : ("g_" + groupId);
    }

    /**
     * Rebuilds an Article from the flat object written by toJson, or returns null for null input.
     * item_id carries the group id and group_item_id the item id, matching toJson, so the two
     * methods must change together. Image, comment, video detail and hot-comment data come back
     * only as raw strings; their parsed objects stay unset here.
     */
    public static Article extraFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        long groupId = com.bytedance.common.utility.JsonHelper.optLong(json,"item_id", 0L);
        long itemId = com.bytedance.common.utility.JsonHelper.optLong(json,"group_item_id", 0L);
        int aggrType = com.bytedance.common.utility.JsonHelper.optInt(json,"aggr_type", 0);
        Article item = new Article(groupId, itemId, aggrType);

        item.mBehotTime = com.bytedance.common.utility.JsonHelper.optLong(json,"behot_time", 0L);

        item.mTag = com.bytedance.common.utility.JsonHelper.optString(json,"tag", null);
        item.mLevel = com.bytedance.common.utility.JsonHelper.optInt(json,"level", 0);
        item.mShareUrl = com.bytedance.common.utility.JsonHelper.optString(json,"share_url", null);
        item.mDiggCount = com.bytedance.common.utility.JsonHelper.optInt(json, "digg_count", 0);
        item.mBuryCount = com.bytedance.common.utility.JsonHelper.optInt(json,"bury_count", 0);
        item.mRepinCount = com.bytedance.common.utility.JsonHelper.optInt(json,"repin_count", 0);
        item.mCommentCount = com.bytedance.common.utility.JsonHelper.optInt(json,"comment_count", 0);

        item.mUserDigg = com.bytedance.common.utility.JsonHelper.optBoolean(json,"user_digg", false);
        item.mUserBury = com.bytedance.common.utility.JsonHelper.optBoolean(json,"user_bury", false);
        item.mUserRepin = com.bytedance.common.utility.JsonHelper.optBoolean(json,"user_repin", false);
        item.mUserRepinTime = com.bytedance.common.utility.JsonHelper.optLong(json,"user_repin_time", 0L);
        item.mSource = com.bytedance.common.utility.JsonHelper.optString(json,"source", null);
        item.mTitle = com.bytedance.common.utility.JsonHelper.optString(json,"title", null);
        item.mSrcUrl = com.bytedance.common.utility.JsonHelper.optString(json,"url", null);
        item.mCity = com.bytedance.common.utility.JsonHelper.optString(json,"city", null);
        item.mKeywords = com.bytedance.common.utility.JsonHelper.optString(json,"keywords", null);
        item.mPublishTime = com.bytedance.common.utility.JsonHelper.optLong(json,"publish_time", 0L);
        item.mHot = com.bytedance.common.utility.JsonHelper.optInt(json,"hot", 0);
        item.mHasImage = com.bytedance.common.utility.JsonHelper.optBoolean(json,"has_image", false);
        item.mHasVideo = com.bytedance.common.utility.JsonHelper.optBoolean(json,"has_video", false);
        item.mAbstract = com.bytedance.common.utility.JsonHelper.optString(json,"abstract", null);
        // A null fallback means a missing key gives null rather than the "" the field starts with.
        item.mImageList = com.bytedance.common.utility.JsonHelper.optString(json,"image_list", null);
        item.mCommentJson = com.bytedance.common.utility.JsonHelper.optString(json,"comment_json", null);
        item.mLargeImageJson = com.bytedance.common.utility.JsonHelper.optString(json,"large_image_json", null);
        item.mMiddleImageJson = com.bytedance.common.utility.JsonHelper.optString(json,"middle_image_json", null);

        item.mGroupType = com.bytedance.common.utility.JsonHelper.optInt(json,"group_type", 0);
        item.mSubjectLabel = com.bytedance.common.utility.JsonHelper.optString(json, "subject_label", null);
        item.mItemVersion = com.bytedance.common.utility.JsonHelper.optLong(json, "item_version", 0L);
        item.mSubjectGroupId = com.bytedance.common.utility.JsonHelper.optLong(json, "subject_group_id", 0L);
        item.mArticleType = com.bytedance.common.utility.JsonHelper.optInt(json, "article_type", 0);
        item.mArticleSubType = com.bytedance.common.utility.JsonHelper.optInt(json, "article_sub_type", 0);
        item.mArticleUrl = com.bytedance.common.utility.JsonHelper.optString(json, "article_url", null);
        item.mArticleAltUrl = com.bytedance.common.utility.JsonHelper.optString(json, "article_alt_url", null);
        item.mDisplayUrl = com.bytedance.common.utility.JsonHelper.optString(json, "display_url", null);
        item.mDisplayTitle = com.bytedance.common.utility.JsonHelper.optString(json, "display_title", null);
        item.mPreloadWeb = com.bytedance.common.utility.JsonHelper.optInt(json, "preload_web", 0);
        // Read as a boolean here, matching the boolean that toJson writes; the old server path
        // instead treats an int above 0 as true.
        item.mBanComment = com.bytedance.common.utility.JsonHelper.optBoolean(json, "ban_comment", false);
        item.mNatantLevel = com.bytedance.common.utility.JsonHelper.optInt(json, "natant_level", 0);
        item.mGroupFlags = com.bytedance.common.utility.JsonHelper.optInt(json, "group_flags", 0);
        item.mTcHeadText = com.bytedance.common.utility.JsonHelper.optString(json, "tc_head_text", null);
        item.mOpenUrl = com.bytedance.common.utility.JsonHelper.optString(json, "open_url", null);
        item.mStatsTimestamp = com.bytedance.common.utility.JsonHelper.optLong(json,"stats_timestamp", 0L);
        item.mVid = com.bytedance.common.utility.JsonHelper.optString(json,"video_id", null);
        item.mVideoDuration = com.bytedance.common.utility.JsonHelper.optInt(json,"video_duration", 0);
        item.mVideoAdTrackUrlStr = com.bytedance.common.utility.JsonHelper.optString(json, KEY_VIDEO_AD_CLICK_TRACK_URLS, null);
        item.mImpressionTimestamp = com.bytedance.common.utility.JsonHelper.optLong(json, "impression_timestamp", 0L);
        item.mPgcName = com.bytedance.common.utility.JsonHelper.optString(json, KEY_PGC_NAME, null);
        item.mRecommendReason = com.bytedance.common.utility.JsonHelper.optString(json, RECOMMEND_REASON, null);
        item.mUserLike = com.bytedance.common.utility.JsonHelper.optBoolean(json, "user_like", false);
        item.mLikeCount = com.bytedance.common.utility.JsonHelper.optInt(json, "like_count", 0);
        item.mCommentListJson = com.bytedance.common.utility.JsonHelper.optString(json, "comments", null);
        item.mPgcUserStr = com.bytedance.common.utility.JsonHelper.optString(json, "user_info", null);

        item.mGallaryImageCount = com.bytedance.common.utility.JsonHelper.optInt(json, "gallary_image_count", 0);
        item.mGallaryFlag = com.bytedance.common.utility.JsonHelper.optInt(json, "gallary_flag", 0);

        item.mVideoDetailInfoStr = com.bytedance.common.utility.JsonHelper.optString(json, KEY_VIDEO_DETAIL_INFO, null);
        item.mEntityStyle = com.bytedance.common.utility.JsonHelper.optInt(json, KEY_ENTITY_STYLE, 0);
        item.mEntityId = com.bytedance.common.utility.JsonHelper.optLong(json, KEY_ENTITY_ID, 0L);
        item.mEntityWord = com.bytedance.common.utility.JsonHelper.optString(json, KEY_ENTITY_WORD, null);
        item.mEntityText = com.bytedance.common.utility.JsonHelper.optString(json, KEY_ENTITY_TEXT, null);
        item.mEntityMarksJson = com.bytedance.common.utility.JsonHelper.optString(json, KEY_ENTITY_MARK, null);
        item.mEntityFollowed = com.bytedance.common.utility.JsonHelper.optInt(json, KEY_ENTITY_FOLLOWED, 0);
        item.mEntityScheme = com.bytedance.common.utility.JsonHelper.optString(json, KEY_ENTITY_SCHEME, null);
        item.mIsOriginal = com.bytedance.common.utility.JsonHelper.optBoolean(json, KEY_IS_ORIGINAL, false);
        if (json.has(KEY_WAP_HEADER)) {
            // The cast needs wap_headers to hold a JSONObject; any other value type throws
            // ClassCastException.
            item.mWapHeaders = (JSONObject) json.opt(KEY_WAP_HEADER);
        }
        // Unlike the > 0 test in parseExtraData, only exactly 1 means true; a missing key defaults
        // to 1.
        item.mDisAllowWebTrans = com.bytedance.common.utility.JsonHelper.optInt(json, KEY_DISALLOW_WEB_TRANSFORM, 1) == 1;
        // Without a fallback, optDouble gives NaN for a missing key; NaN fails the > 0 check in
        // toJson, so the key stays absent on the next save.
        item.video_proportion_article = json.optDouble(KEY_VIDEO_PROPORTION_ARTICLE);
        item.video_proportion = json.optDouble(KEY_VIDEO_PROPORTION);
        item.show_portrait_article = com.bytedance.common.utility.JsonHelper.optBoolean(json, KEY_SHOW_PORTRAIT_ARTICLE, false);
        if(json.has(KEY_HASH_TAG)) {
            // The cast needs a JSONObject value under hashtag.
            item.hashTag = HashTag.fromJson((JSONObject) json.opt(KEY_HASH_TAG));
        }
        item.mDanmakuCount = json.optInt(KEY_DANMAKU_COUNT);
        item.mBanDanmaku = json.optInt(KEY_BAN_DANMAKU);
        item.mHotCommentsStr = com.bytedance.common.utility.JsonHelper.optString(json, KEY_HOT_COMMENT_INFO, null);
        return item;
    }
    /**
     * Writes the flat snapshot that extraFromJson reads, or returns null if any put throws. key
     * and max_behot_time are written but not read back there. put drops null strings, so
     * extraFromJson sees them as absent and uses its null defaults.
     */
    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            // The group id goes under item_id and the item id under group_item_id; extraFromJson
            // reads them back with the same mapping.
            json.put("item_id", mGroupId);
            json.put("key", getItemKey());
            json.put("group_item_id", mItemId);
            json.put("behot_time", mBehotTime);
            json.put("aggr_type", mAggrType);
            json.put("max_behot_time", mBehotTime);
            json.put("tag", mTag);
            json.put("level", mLevel);
            json.put("share_url", mShareUrl);
            json.put("digg_count", mDiggCount);
            json.put("bury_count", mBuryCount);
            json.put("repin_count", mRepinCount);
            json.put("comment_count", mCommentCount);
            json.put("user_digg", mUserDigg);
            json.put("user_bury", mUserBury);
            json.put("user_repin", mUserRepin);
            json.put("user_repin_time", mUserRepinTime);

            json.put("source", mSource);
            json.put("title", mTitle);
            json.put("url", mSrcUrl);
            json.put("city", mCity);
            json.put("keywords", mKeywords);
            json.put("publish_time", mPublishTime);
            json.put("hot", mHot);
            json.put("has_image", mHasImage);
            json.put("has_video", mHasVideo);
            json.put("abstract", mAbstract);

            json.put("image_list", mImageList);
            json.put("comment_json", mCommentJson);
            json.put("large_image_json", mLargeImageJson);
            json.put("middle_image_json", mMiddleImageJson);

            json.put("group_type",mGroupType);
            json.put("subject_label", mSubjectLabel);
            json.put("item_version", mItemVersion);
            json.put("subject_group_id", mSubjectGroupId);
            json.put("article_type", mArticleType);
            json.put("article_sub_type", mArticleSubType);
            json.put("article_url", mArticleUrl);
            json.put("article_alt_url", mArticleAltUrl);
            json.put("display_url", mDisplayUrl);
            json.put("display_title", mDisplayTitle);
            json.put("preload_web", mPreloadWeb);
            json.put("ban_comment", mBanComment);
            json.put("natant_level", mNatantLevel);
            json.put("group_flags", mGroupFlags);
            json.put("tc_head_text", mTcHeadText);
            json.put("open_url", mOpenUrl);
            json.put("stats_timestamp", mStatsTimestamp);
            json.put(KEY_VIDEO_ID, mVid);
            json.put(KEY_VIDEO_DURATION, mVideoDuration);
            json.put(KEY_VIDEO_AD_CLICK_TRACK_URLS, mVideoAdTrackUrlStr);
            json.put("impression_timestamp", mImpressionTimestamp);
            json.put(KEY_PGC_NAME, mPgcName);
            json.put(RECOMMEND_REASON, mRecommendReason);
            json.put("user_like", mUserLike);
            json.put("like_count", mLikeCount);
            json.put("comments", mCommentListJson);
            json.put("user_info", mPgcUserStr);
            json.put("gallary_image_count", mGallaryImageCount);
            json.put("gallary_flag", mGallaryFlag);

            if (!StringUtils.isEmpty(mVideoDetailInfoStr)){
                json.put(KEY_VIDEO_DETAIL_INFO, mVideoDetailInfoStr);
            }
            json.put(KEY_ENTITY_STYLE, mEntityStyle);
            json.put(KEY_ENTITY_ID, mEntityId);
            json.put(KEY_ENTITY_WORD, mEntityWord);
            json.put(KEY_ENTITY_TEXT, mEntityText);
            json.put(KEY_ENTITY_MARK, mEntityMarksJson);
            json.put(KEY_ENTITY_FOLLOWED, mEntityFollowed);
            json.put(KEY_ENTITY_SCHEME, mEntityScheme);
            json.put(KEY_IS_ORIGINAL, mIsOriginal);
            json.put(KEY_WAP_HEADER, mWapHeaders);
            json.put(KEY_DISALLOW_WEB_TRANSFORM, mDisAllowWebTrans ? 1 : 0);
            // The > 0 guards skip zero and NaN; put would throw on NaN and make the whole method
            // return null.
            if (video_proportion_article > 0){
                json.put(KEY_VIDEO_PROPORTION_ARTICLE, video_proportion_article);
            }

            if(mDanmakuCount > 0){
                json.put(KEY_DANMAKU_COUNT,mDanmakuCount);
            }
            json.put(KEY_BAN_DANMAKU,mBanDanmaku);

            if (video_proportion > 0){
                json.put(KEY_VIDEO_PROPORTION, video_proportion);
            }
            json.put(KEY_SHOW_PORTRAIT_ARTICLE, show_portrait_article);
            if(hashTag != null){
                json.put(KEY_HASH_TAG, hashTag.toJson());
            }
            if(!StringUtils.isEmpty(mHotCommentsStr)){
                json.put(KEY_HOT_COMMENT_INFO, mHotCommentsStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }

        return json;
    }

    /**
     * Per-list display data rebuilt by extractFields. The highlight arrays use the begin and end
     * pairs from parseHighlightMarks, and the two URL strings are the string forms of the track
     * lists.
     */
    public static class ListFields{
        public int tip;
        public long adId;
        public String adLabel;
        public long goDetailCount;
        public List<String> adTrackUrls;
        public String adTrackUrlStr;
        public List<String> adClickTrackUrls;
        public String adClickTrackUrlStr;
        public String label;
        public int labelStyle;
        public int[] titleHighlightMarks;
        public int[] abstractHighlightMarks;
        public String mediaName;
        public String mediaUrl;
        public int[] leftImageSizes;
        public int[] rightImageSizes;
        public long labelId;
    }
}
