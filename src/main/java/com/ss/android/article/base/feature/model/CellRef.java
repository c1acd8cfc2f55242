/*
 * Models one row of a feed list and fills it from server JSON. A constructor or fromUploadEvent
 * sets the cell type and key, then extractArticle, extractCommon or extractOther (which routes by
 * type to the ad or UGC parsers) copy fields onto the instance. Most extract helpers also mirror
 * the raw value into extraData through putExtraField, which re-parses and re-serializes that JSON
 * text on every call; the asObject-false paths can read this text back. The asObject flag picks
 * the form of nested values: true expects real JSON objects and arrays and stamps the ad fetch
 * time with the current clock, false expects the string forms that putExtraField wrote and
 * restores stored fetch and expiry values. Identity is cellType plus cellKey, and display answers
 * come from the cellFlag bit mask together with videoStyle, adId and the attached Article.
 */
package com.ss.android.article.base.feature.model;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feedlist.FeedItemUtils;
import com.ss.android.article.base.feature.feed.model.CellExtra;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.utils.monitor.FeatureFlags;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.common.ui.view.recyclerview.AdapterHost;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.Item;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its only AdapterHost.Entry member here is getCellData.
 */
public class CellRef implements AdapterHost.Entry {

    /**
     * Type codes kept in cellType; the local code -3 marks a cell built on the device by
     * fromUploadEvent and is in neither array below.
     */
    public static final int CELL_TYPE_LOCAL = -3;
    public static final int CELL_TYPE_ARTICLE = 0;
    public static final int CELL_TYPE_AD = 10;
    public static final int CELL_TYPE_UGC = 25;

    /**
     * isAllType scans this array linearly, so order does not matter here; it holds the article
     * type that VALID_CELL_TYPES leaves out.
     */
    public static int[] ALL_CELL_TYPES = {CELL_TYPE_ARTICLE, CELL_TYPE_AD, CELL_TYPE_UGC};

    /**
     * isValidType runs Arrays.binarySearch on this array, so it must stay in ascending order, as
     * {10, 25} is. The article type is absent, so isValidType(CELL_TYPE_ARTICLE) is false and
     * getItemKey uses the article's own key for that type instead.
     */
    public static int[] VALID_CELL_TYPES = {CELL_TYPE_AD, CELL_TYPE_UGC};

    /**
     * Built during class initialization from VALID_CELL_TYPES, giving "10,25". It relies on
     * VALID_CELL_TYPES being declared above it: static fields initialize in source order, and
     * joinTypes returns "" for a null array. Later changes to VALID_CELL_TYPES are not reflected
     * here.
     */
    public static String CELL_TYPE_LIST = joinTypes(VALID_CELL_TYPES);

    /**
     * Chooses which parser accepts the cell and how getGroupId, getItemId, getViewType and
     * getItemKey answer; no extract method changes it.
     */
    public int cellType;

    /**
     * Half of the cell's identity in equals and hashCode: group id and category for articles, the
     * ad id for ad cells, item id and category for UGC cells, and the creation time in
     * milliseconds for local cells. Changing it while the cell sits in a hash-based collection
     * hides it from lookups.
     */
    public String cellKey;
    /**
     * Set by the constructors, or from the json behot_time field in extractUgc and in the ad-cell
     * branch of extractAppAd.
     */
    public long behotTime;
    /** Position of the cell in its category list as stored (column cate_cursor). */
    public long cateCursor;
    /** True when the article's detail was fetched in advance with the list. */
    public boolean hasDetail;
    /** The user disliked the cell ("not interested"); it is removed from the list. */
    public boolean dislike;
    /** Set by updateState when the cell must leave the list (disliked or its ad expired). */
    public boolean pendingRemove;
    /** 0 once the user has seen the cell. */
    public int readFlag = 1;
    /** The cell sits right before / after the "last read" marker row. */
    public boolean beforeMarker;
    public boolean afterMarker;
    /** For the "last read" marker row: whether it shows a time, the time, and a local top. */
    public boolean isTimeMarker;
    public long lastReadTime;
    public boolean hasLocalTop;

    /** Highlighted ranges of the title and abstract (search results), from the list fields. */
    public int[] titleMarks;
    public int[] abstractMarks;
    /** The divider under the cell is hidden (the next cell draws its own separator). */
    public boolean hideDivider;
    /** Layout of a picture-grid cell. */
    public int gridStyle;
    /** Title and source the ad cell shows instead of the article's. */
    public String adTitle;
    public String adSourceName;
    /** Extra data of the ad's download (log extra of the app download). */
    public String downloadAppExtra;
    /** Number of articles of the source shown next to its name. */
    public int pgcCount;
    /** Milliseconds of the cell's video already played in the list. */
    public long playedTime;
    /** The cell was inserted by the client (a related video after a play). */
    public boolean inserted;

    /** For the "last read" cell: refreshing is not allowed yet, and when the list was fetched. */
    public boolean isEnabled;
    public long fetchTime;
    /** Server time the cell's ad was refreshed. */
    public long refreshTime;
    /** Extra data reported with the cell's impression (its log_pb). */
    public String impressionExtra;
    /** In two-feed lists: the id of the cell this one is skipped for (not paired), 0 for none. */
    public long skipPairId;

    /**
     * Parses the whole extraData text on every call; an empty string, unparsable JSON or a missing
     * key all give defValue. The flags below therefore only take effect when the parse put the key
     * into extraData, as extractUgc and the ad-cell branch of extractAppAd do by storing the whole
     * json.
     */
    private boolean extraFlag(String key, boolean defValue) {
        if (StringUtils.isEmpty(extraData)) {
            return defValue;
        }
        try {
            return new JSONObject(extraData).optBoolean(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /** Small pictures use the compact layout (a server flag of the cell). */
    public boolean isSmallImageCompact() {
        return extraFlag("small_image_compact", false);
    }

    /** The duration badge of the video is hidden (a server flag of the cell). */
    public boolean isDurationHidden() {
        return extraFlag("hide_duration", false);
    }

    /** The abstract shows even where abstracts are switched off (a server flag of the cell). */
    public boolean forceShowAbstract() {
        return extraFlag("force_show_abstract", false);
    }

    /**
     * Needs the SHOW_SOURCE bit outside recommend-reason mode (through showsSourceIcon) and a
     * non-empty avatar from extractSourceAvatar.
     */
    public boolean showSourceAvatar() {
        return showsSourceIcon() && !StringUtils.isEmpty(sourceAvatar);
    }

    public boolean showDiggCount() {
        return article != null && article.mDiggCount > 0;
    }

    public boolean showTime() {
        return article != null && article.mPublishTime > 0;
    }

    /**
     * Looks only for a large image, unlike hasLargeImage, which also weighs video, videoStyle and
     * adId.
     */
    public boolean isLargeImage() {
        return article != null && article.mLargeImage != null;
    }

    /** A video shown as a large-picture video card. */
    public boolean isVideoCard() {
        return isVideoLarge();
    }

    /** The cell linked to this one (a related video inserted after it), or null. */
    public static CellRef obtain(CellRef cellRef) {
        // Gives null when the link was never set or its target was garbage-collected, so callers
        // must handle null even for a cell that was linked.
        return cellRef != null && cellRef.weakLinked != null ? cellRef.weakLinked.get() : null;
    }

    /**
     * True once extractUgc found a valid CellExtra; the other parse paths leave feedArticle null.
     */
    public boolean hasCellExtra() {
        return feedArticle != null;
    }

    /** Records that the user opened the cell now. */
    public void markClicked() {
        // Wall-clock milliseconds; nothing is written to extraData, so a later parse of that text
        // does not restore it.
        clickTime = System.currentTimeMillis();
    }

    /** Recomputes pendingRemove: a disliked cell or an ad past its expiry leaves the list. */
    public void updateState() {
        // Times are in seconds, since adFetchTime comes from currentTimeMillis() / 1000. With
        // adFetchTime 1000 and expireSeconds 600 the ad expires once the clock passes second 1600;
        // a zero in either field means it never expires here.
        if (expireSeconds > 0 && adFetchTime > 0
                && System.currentTimeMillis() / 1000 > adFetchTime + expireSeconds) {
            // This method only ever sets the flag to true; resetExpire and updateExpire are the
            // ways back to false.
            adHasExpire = true;
        }
        // Recomputed from scratch each call, so clearing dislike lets an unexpired cell stay on
        // the next call.
        pendingRemove = dislike || adHasExpire;
    }

    /** The item type of the cell's article, or the cell type when it has none. */
    public int getItemType() {
        // Falls back to the raw cell type, so ad and UGC cells without an article give 10 or 25.
        return article != null ? article.getItemType().getValue() : cellType;
    }

    /** The extra data sent with an action on the cell (its stored extra fields). */
    public String getActionExtra() {
        // This is the whole accumulated extraData text, not the action_extra value that
        // extractActionExtra keeps in actionExtra.
        return extraData;
    }

    public boolean hasVideo() {
        return article != null && article.hasVideo();
    }

    /** A video cell that can play in the list. */
    public boolean isAutoPlayable() {
        return article != null && article.isListPlayVideoItem();
    }

    /**
     * Part of cellKey for articles and UGC cells, so it must be set before extractArticle or
     * extractUgc builds the key; the int constructor leaves it "".
     */
    public String category;
    /**
     * Written by the tip key in extractTip, then overwritten by the article's list fields, which
     * extractArticle copies afterwards.
     */
    public int tip;
    public long userRepinTime;
    public CellExtra feedArticle;

    /**
     * Set for article cells and by fromUploadEvent; getModel hands it out only when cellType is
     * the article type.
     */
    public Article article;

    // app ad
    public long adId;
    /**
     * Set by extractAppAd only when the parsed AdModel is valid; otherwise an earlier value stays.
     */
    public AdModel appAd;
    /**
     * 3 marks an article cell that carries an ad parsed from ad_data; the default 0 is what
     * isRecommendReason accepts besides a missing ad.
     */
    public int adType;
    public long mediaId;

    /**
     * Final list refilled in place by extractFilterWords; it is cleared only when a non-empty
     * filter_words array arrives, so an empty or missing one keeps the earlier words.
     */
    public final List<FilterWord> filterWords = new ArrayList<FilterWord>();
    public boolean showDislike = false;
    /**
     * Seconds an ad stays valid after adFetchTime; input at or below 0 is stored as 0, which turns
     * expiry off.
     */
    public long expireSeconds;
    /**
     * Seconds since the epoch, not milliseconds: the live parse stamps the device clock divided by
     * 1000, and the stored parse reads it back from ad_fetch_time.
     */
    public long adFetchTime = 0; // 广告返回的时间
    /**
     * Written to extraData as 1 or 0 so that the stored parse can restore it.
     */
    public boolean adHasExpire = false;
    public boolean isChecked = false;

    public ImageInfo sourceIcon;
    public ImageInfo sourceIconNight;
    public String adLabel;

    public String sourceAvatar;
    public String sourceOpenUrl;
    public String infoDesc;
    /**
     * Stays -1 until extractAppAd keeps a valid ad's display type.
     */
    public int displayType = -1;

    public String sourceDesc;
    public String source;
    public String reason;
    public String recommendUrl;
    public String sourceDescOpenUrl;
    public int sourceIconStyle;
    public boolean isSubscribe;

    /**
     * JSON object text of mirrored fields; null or empty means no object yet, and putExtraField
     * creates one on the first write. If it holds invalid JSON, each putExtraField call logs and
     * leaves it unchanged.
     */
    public String extraData;

    public boolean isStick;
    public boolean isHighlighted;
    /**
     * -1 means the json had no video_style key; isVideoStyle accepts 2 through 11.
     */
    public int videoStyle = -1;
    // action ad
    public PhoneActionItem actionAd;
    /**
     * Both track lists are parsed by BaseAd.parseTrackUrlStr from string fields, while the raw
     * strings go to extraData.
     */
    public List<String> adTrackUrls;
    public List<String> adClickTrackUrls;
    /**
     * Replaced only when stat_url_list is a non-empty array; blank entries are dropped.
     */
    public List<String> statUrls;
    public int galleryStyle;
    public int stickStyle;

    public boolean isShown;
    public String stickLabel;
    /**
     * The default works out to 0x10B. Each test below is (cellFlag & bit) > 0, which holds for
     * these masks because each is a single positive bit below the sign bit.
     */
    public int cellFlag = CELL_FLAG_DEFAULT; // 由服务器下发，控制是否显示关注、分享等模块

    /**
     * Single-bit masks read by the shows* methods; all nine bits are distinct, so they can be
     * combined with |.
     */
    public static final int CELL_FLAG_SHOW_SOURCE = 0x100;
    public static final int CELL_FLAG_SHOW_LABEL = 0x200;
    public static final int CELL_FLAG_IS_FAVOR = 0x400;
    public static final int CELL_FLAG_SHOW_DISLIKE = 0x001;
    public static final int CELL_FLAG_SHOW_COMMENT = 0x002;
    public static final int CELL_FLAG_HAS_REPIN = 0x020;
    public static final int CELL_FLAG_IS_NOREPIN = 0x004;
    public static final int CELL_FLAG_NO_SHARE = 0x008;
    public static final int CELL_FLAG_IS_TOP = 0x010;
    /**
     * Evaluates to 0x10B (267). It lacks the IS_NOREPIN bit 0x004, so no cell enters
     * recommend-reason mode until a cell_flag value sets it.
     */
    public static final int CELL_FLAG_DEFAULT = CELL_FLAG_SHOW_COMMENT | CELL_FLAG_SHOW_DISLIKE
            | CELL_FLAG_SHOW_SOURCE | CELL_FLAG_NO_SHARE;

    /**
     * Bare cell for the JSON paths: cellKey and category start empty and article null, so category
     * must be set before extractUgc or extractArticle build a key.
     */
    public CellRef(int cellType) {
        this.cellType = cellType;

        this.cellKey = "";
        this.article = null;
        this.category = "";
    }

    /**
     * Article cell built from an already parsed Article, which must not be null. Group id 123 in
     * category "news" gives the key "123-news". List fields, when present, fill the ad and label
     * fields as extractArticle does; nothing is written to extraData here.
     */
    public CellRef(String category, long behotTime, Article article) {
        this.cellType = CELL_TYPE_ARTICLE;
        this.category = category;
        this.behotTime = behotTime;
        this.userRepinTime = article.mUserRepinTime;

        this.cellKey = article.mGroupId + "-" + category;
        this.article = article;

        Article.ListFields listFields = article.mListFields;
        if (listFields != null) {
            this.tip = listFields.tip;
            this.adId = listFields.adId;
            this.adLabel = listFields.adLabel;
            this.adTrackUrls = listFields.adTrackUrls;
            this.mediaName = listFields.mediaName;
            this.adClickTrackUrls = listFields.adClickTrackUrls;
            this.mediaUrl = listFields.mediaUrl;
            this.leftImageSizes = listFields.leftImageSizes;
            this.rightImageSizes = listFields.rightImageSizes;
            this.labelId = listFields.labelId;
            this.label = listFields.label;
            this.labelStyle = listFields.labelStyle;
            this.titleMarks = listFields.titleHighlightMarks;
            this.abstractMarks = listFields.abstractHighlightMarks;
        }
    }

    /**
     * Chains to the int constructor, then replaces the empty category used in keys.
     */
    public CellRef(int cellType, String category, long behotTime) {
        this(cellType);
        this.category = category;
        this.behotTime = behotTime;
    }

    /**
     * Builds the article from the same json and fills the cell; only article-typed cells are
     * accepted. Order matters: the top-level helpers run first, the article's list fields then
     * overwrite tip, adId, adLabel and the track urls, and the ad_data block runs after that, so
     * its source icon, filter words and stick value replace the top-level ones. cell_flag,
     * log_extra, action_extra and info_desc are read last from the top-level json and win.
     */
    public static boolean extractArticle(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }
        if (cellRef.cellType != CELL_TYPE_ARTICLE) {
            return false;
        }

        try {
            // A null result fails before any cell field is touched.
            Article article = JsonUtils.fromJson(json, Article.class);
            if (article == null) return false;
            // Nested values are read in the live form (asObject true) throughout, so the
            // filter-word helper also stamps the fetch time with the current clock.
            extractSourceIcon(cellRef, json, true);
            extractSourceOpenUrl(cellRef, json);
            extractSourceAvatar(cellRef, json);
            extractFilterWords(cellRef, json, true);
            extractIsStick(cellRef, json);
            extractVideoStyle(cellRef, json);
            extractStickStyle(cellRef, json);
            extractStickLabel(cellRef, json);
            extractGalleryStyle(cellRef, json);
            extractTip(cellRef, json);
            extractSource(cellRef, json);
            // From here on the cell already holds the new article and key, so a JSONException from
            // the ad_data text below returns false with these fields kept.
            cellRef.article = article;
            cellRef.cellKey = article.mGroupId + "-" + cellRef.category;
            cellRef.userRepinTime = article.mUserRepinTime;

            Article.ListFields listFields = article.mListFields;
            if (listFields != null) {
                cellRef.tip = listFields.tip;
                cellRef.adId = listFields.adId;
                cellRef.adLabel = listFields.adLabel;
                cellRef.adTrackUrls = listFields.adTrackUrls;
                cellRef.mediaName = listFields.mediaName;
                cellRef.adClickTrackUrls = listFields.adClickTrackUrls;
                cellRef.mediaUrl = listFields.mediaUrl;
                cellRef.leftImageSizes = listFields.leftImageSizes;
                cellRef.rightImageSizes = listFields.rightImageSizes;
                cellRef.labelId = listFields.labelId;
                cellRef.label = listFields.label;
                cellRef.labelStyle = listFields.labelStyle;
                cellRef.titleMarks = listFields.titleHighlightMarks;
                cellRef.abstractMarks = listFields.abstractHighlightMarks;
            }

            // ad_data arrives as JSON text, not a nested object; it is parsed here and handed to
            // extractAd as an object with asObject true.
            String tmp = json.optString("ad_data");
            if (!StringUtils.isEmpty(tmp)) {
                JSONObject tmpJson = new JSONObject(tmp);
                extractAd(cellRef, tmpJson, true);
            }
            extractCellFlag(cellRef, json, true);
            extractLogExtra(cellRef, json);
            extractActionExtra(cellRef, json);
            extractInfoDescField(cellRef, json);
        } catch (JSONException e) {
            Logger.e("CellRef", "exception in extractArticle : " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Creates a cell for a video being uploaded from the device and returns null when the event or
     * its model is missing. The placeholder article has -1 ids and carries the event. Its key is
     * the current time in milliseconds, so two such cells made in the same millisecond compare
     * equal.
     */
    public static CellRef fromUploadEvent(VideoUploadEvent event) {
        CellRef cellRef = null;
        if (event != null && event.model != null) {
            cellRef = new CellRef(CellRef.CELL_TYPE_LOCAL);

            cellRef.article = new Article(-1, -1, -1);
            cellRef.article.mUgcFromLocal = true;
            cellRef.article.mVideoUploadEvent = event;

            cellRef.cellKey = String.valueOf(System.currentTimeMillis());
        }
        return cellRef;
    }

    /**
     * Accepts only cells of type CELL_TYPE_UGC, which is what isFeedAd tests. With id 77 and
     * category "video" the key becomes "77-video". extraData is replaced by the whole json,
     * dropping the stick mirrors written just before and any earlier content. If the CellExtra is
     * invalid, key, behotTime and extraData have still changed, feedArticle is left as it was and
     * false is returned.
     */
    public static boolean extractUgc(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null || !cellRef.isFeedAd()) {
            return false;
        }

        // A missing or non-positive id returns false with only itemId changed.
        cellRef.itemId = json.optLong("id");
        if (cellRef.itemId > 0) {
            cellRef.cellKey = cellRef.itemId + "-" + cellRef.category;
            cellRef.behotTime = json.optLong("behot_time");
            extractStickStyle(cellRef, json);
            extractStickLabel(cellRef, json);
            cellRef.extraData = json.toString();

            CellExtra cellExtra = new CellExtra();
            cellExtra.parse(json);
            if (cellExtra.isValid()) {
                cellRef.feedArticle = cellExtra;
                return true;
            }
        }

        return false;
    }

    /**
     * Stores info_desc only when non-empty; extractCommon later calls extractInfoDescField, which
     * also stores an empty value, so that later call sets the final value.
     */
    private static boolean extractInfoDesc(CellRef cellRef, JSONObject json) {
        if(cellRef == null || json == null){
            return false;
        }

        if(json.has("info_desc")) {
            String tmp = json.optString("info_desc");
            if (!StringUtils.isEmpty(tmp)) {
                cellRef.infoDesc = tmp;
                CellRef.putExtraField(cellRef, "info_desc", tmp);
            }
        }

        return true;
    }

    /**
     * Takes the flag only when cell_flag is present; otherwise the current value,
     * CELL_FLAG_DEFAULT for a new cell, stays. A positive cellFlagOverride wins while
     * Logger.debug() or FeatureFlags.isPerfMonitorEnabled() is true, and a non-int value falls
     * back to the default.
     */
    private static void extractCellFlag(CellRef cellRef, JSONObject json, boolean asObject) {
        if (cellRef != null && json != null && json.has("cell_flag")) {
            // 调试时优先使用本地配置的 flag，否则使用服务器下发的 flag
            if ((FeatureFlags.isPerfMonitorEnabled() || Logger.debug()) && AppData.inst().cellFlagOverride > 0) {
                cellRef.cellFlag = AppData.inst().cellFlagOverride;
            } else {
                cellRef.cellFlag = json.optInt("cell_flag", CELL_FLAG_DEFAULT);
            }

            // Only the asObject pass mirrors the flag, through the int overload of putExtraField.
            if (asObject) {
                CellRef.putExtraField(cellRef, "cell_flag", cellRef.cellFlag);
            }
        }
    }

    /**
     * Both icons are cleared first, so a missing key leaves them null. With asObject true each
     * value must be a nested object, or getJSONObject throws; with false it must be JSON text, as
     * the mirror below writes it. Either failure is logged and returns false, keeping an icon
     * already parsed in this call.
     */
    private static boolean extractSourceIcon(CellRef cellRef, JSONObject json, boolean asObject) {
        if (cellRef == null || json == null) {
            return false;
        }

        cellRef.sourceIcon = null;
        cellRef.sourceIconNight = null;
        try {
            if (json.has("source_icon")) {
                JSONObject tmpJson;
                if (asObject) {
                    tmpJson = json.getJSONObject("source_icon");
                } else {
                    String tmp = json.optString("source_icon");
                    tmpJson = new JSONObject(tmp);
                }
                cellRef.sourceIcon = ImageInfo.fromJson(tmpJson, false);
                // Mirrored as text, which is the form the asObject-false branch parses.
                CellRef.putExtraField(cellRef, "source_icon", tmpJson.toString());
            }
            if (json.has("source_icon_night")) {
                JSONObject tmpJson;
                if (asObject) {
                    tmpJson = json.getJSONObject("source_icon_night");
                } else {
                    String tmp = json.optString("source_icon_night");
                    tmpJson = new JSONObject(tmp);
                }
                cellRef.sourceIconNight = ImageInfo.fromJson(tmpJson, false);
                CellRef.putExtraField(cellRef, "source_icon_night", tmpJson.toString());
            }
        } catch (JSONException e) {
            Logger.e("CellRef", "exception in extractSourceIcon : " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * A missing key resets the style to -1 rather than keeping the old one, so a parse without it
     * turns video styling off.
     */
    private static boolean extractVideoStyle(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        if (json.has("video_style")) {
            cellRef.videoStyle = json.optInt("video_style");
            CellRef.putExtraField(cellRef, "video_style", cellRef.videoStyle);
        } else {
            cellRef.videoStyle = -1;
        }

        return true;
    }

    /**
     * -1 when absent; extractStickLabel below resets to "" in the same way.
     */
    private static boolean extractStickStyle(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }
        if (json.has("stick_style")) {
            cellRef.stickStyle = json.optInt("stick_style");
            CellRef.putExtraField(cellRef, "stick_style", cellRef.stickStyle);
        } else {
            cellRef.stickStyle = -1;
        }
        return true;
    }

    private static boolean extractStickLabel(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        if (json.has("stick_label")) {
            cellRef.stickLabel = json.optString("stick_label", "");
            CellRef.putExtraField(cellRef, "stick_label", cellRef.stickLabel);
        } else {
            cellRef.stickLabel = "";
        }

        return true;
    }

    /**
     * Reads and mirrors the key gallary_style exactly as spelled; 0 when absent.
     */
    private static boolean extractGalleryStyle(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        if (json.has("gallary_style")) {
            cellRef.galleryStyle = json.optInt("gallary_style", 0);
            CellRef.putExtraField(cellRef, "gallary_style", cellRef.galleryStyle);
        } else {
            cellRef.galleryStyle = 0;
        }

        return true;
    }

    /**
     * A missing key resets isStick to false; the boolean overload mirrors true or false.
     */
    private static boolean extractIsStick(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        if (json.has("is_stick")) {
            cellRef.isStick = json.optBoolean("is_stick");
            CellRef.putExtraField(cellRef, "is_stick", cellRef.isStick);
        } else {
            cellRef.isStick = false;
        }

        return true;
    }


    /**
     * Unlike the style helpers, a missing key keeps the previous tip; the ad label, track url,
     * log, action, source url, avatar and label helpers behave the same way.
     */
    private static boolean extractTip(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        if (json.has("tip")) {
            cellRef.tip = json.optInt("tip");
            CellRef.putExtraField(cellRef, "tip", cellRef.tip);
        }

        return true;
    }

    private static boolean extractAdLabel(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        if (json.has("ad_label")) {
            cellRef.adLabel = json.optString("ad_label");
            CellRef.putExtraField(cellRef, "ad_label", cellRef.adLabel);
        }

        return true;
    }

    /**
     * The raw string goes to extraData and the parsed list to the field, so a later parse rebuilds
     * the list from the same text.
     */
    private static boolean extractAdTrackUrl(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        if (json.has("ad_track_url")) {
            String tmp = json.optString("ad_track_url");
            cellRef.adTrackUrls = BaseAd.parseTrackUrlStr(tmp);
            CellRef.putExtraField(cellRef, "ad_track_url", tmp);
        }

        return true;
    }

    private static boolean extractAdClickTrackUrl(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        if (json.has("ad_click_track_url")) {
            String tmp = json.optString("ad_click_track_url");
            cellRef.adClickTrackUrls = BaseAd.parseTrackUrlStr(tmp);
            CellRef.putExtraField(cellRef, "ad_click_track_url", tmp);
        }

        return true;
    }

    /**
     * Returns true only for a non-empty array; a missing key, a non-array value or an empty array
     * leave statUrls unchanged. For ["a", ""] the list becomes ["a"]. The array itself is mirrored
     * through the Object overload, so extraData holds a nested array that optJSONArray also finds
     * on a later parse.
     */
    public static boolean extractStatUrls(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        boolean hasStatUrls = false;
        if (json.has("stat_url_list")) {
            JSONArray jsonUrlList = json.optJSONArray("stat_url_list");
            if (jsonUrlList != null && jsonUrlList.length() != 0) {
                int count = jsonUrlList.length();
                List<String> urlList = new ArrayList<String>(count);
                for (int i = 0; i < count; i++) {
                    String url = jsonUrlList.optString(i, null);
                    if (url != null && url.length() > 0) {
                        urlList.add(url);
                    }
                }
                cellRef.statUrls = urlList;
                CellRef.putExtraField(cellRef, "stat_url_list", jsonUrlList);
                hasStatUrls = true;
            }
        }

        return hasStatUrls;
    }

    /**
     * extractCommon runs this before its ad_button block, which copies logExtra into a button ad
     * whose own log extra is empty.
     */
    private static boolean extractLogExtra(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        if (json.has("log_extra")) {
            cellRef.logExtra = json.optString("log_extra");
            CellRef.putExtraField(cellRef, "log_extra", cellRef.logExtra);
        }

        return true;
    }

    private static boolean extractActionExtra(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        if (json.has("action_extra")) {
            cellRef.actionExtra = json.optString("action_extra");
            CellRef.putExtraField(cellRef, "action_extra", cellRef.actionExtra);
        }

        return true;
    }

    private static boolean extractSourceOpenUrl(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        if (json.has("source_open_url")) {
            cellRef.sourceOpenUrl = json.optString("source_open_url");
            CellRef.putExtraField(cellRef, "source_open_url", cellRef.sourceOpenUrl);
        }

        return true;
    }

    private static boolean extractSourceAvatar(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }
        if (json.has("source_avatar")) {
            cellRef.sourceAvatar = json.optString("source_avatar");
            CellRef.putExtraField(cellRef, "source_avatar", cellRef.sourceAvatar);
        }
        return true;
    }

    private static boolean extractInfoDescField(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        if (json.has("info_desc")) {
            cellRef.infoDesc = json.optString("info_desc");
            CellRef.putExtraField(cellRef, "info_desc", cellRef.infoDesc);
        }

        return true;
    }

    private static boolean extractLabel(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        if (json.has("label")) {
            cellRef.label = json.optString("label");
            CellRef.putExtraField(cellRef, "label", cellRef.label);
        }
        return true;
    }

    private static boolean extractLabelStyle(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        if (json.has("label_style")) {
            cellRef.labelStyle = json.optInt("label_style");
            CellRef.putExtraField(cellRef, "label_style", cellRef.labelStyle);
        }

        return true;
    }

    /**
     * Shared parse of top-level fields for any cell type; asObject reaches only the helpers that
     * read nested values or stamp the fetch time. The helpers run in a fixed order and later ones
     * win on shared fields: extractInfoDescField after extractInfoDesc, and extractSource last,
     * which rewrites reason, source and the other source fields with "" or 0 for absent keys.
     */
    public static boolean extractCommon(CellRef cellRef, JSONObject json, boolean asObject) {
        if (cellRef == null || json == null) {
            return false;
        }

        extractTip(cellRef, json);
        extractLabel(cellRef, json);
        extractLabelStyle(cellRef, json);
        extractAdLabel(cellRef, json);
        extractAdTrackUrl(cellRef, json);
        extractAdClickTrackUrl(cellRef, json);
        extractFilterWords(cellRef, json, asObject);
        extractIsStick(cellRef, json);
        extractSourceIcon(cellRef, json, asObject);
        extractSourceOpenUrl(cellRef, json);
        extractSourceAvatar(cellRef, json);
        extractInfoDesc(cellRef, json);
        extractVideoStyle(cellRef, json);
        extractStickStyle(cellRef, json);
        extractStickLabel(cellRef, json);
        extractGalleryStyle(cellRef, json);
        extractCellFlag(cellRef, json, asObject);
        extractStatUrls(cellRef, json);
        extractLogExtra(cellRef, json);
        extractActionExtra(cellRef, json);
        extractInfoDescField(cellRef, json);
        extractSource(cellRef, json);
        // A button ad is kept only when the cell has an article to hold it. Its id falls back to
        // the list fields' adId when the article has list fields, even if that is 0, and otherwise
        // to the cell's adId when positive.
        if (cellRef.article != null && json.has("ad_button")) {
            JSONObject adButtonobj = json.optJSONObject("ad_button");
            ButtonAd buttonAd = new ButtonAd(1);
            buttonAd.extractFields(adButtonobj);
            if (buttonAd.mId <= 0) {
                if (cellRef.article.mListFields != null) {
                    buttonAd.mId = cellRef.article.mListFields.adId;
                } else {
                    if (buttonAd.mId <= 0 && cellRef.adId > 0) {
                        buttonAd.mId = cellRef.adId;
                    }
                }
            }
            if (StringUtils.isEmpty(buttonAd.mLogExtra)) {
                buttonAd.mLogExtra = cellRef.logExtra;
            }
            cellRef.article.mBaseBtnAd = buttonAd;
            CellRef.putExtraField(cellRef, "ad_button", adButtonobj);
        }
        return true;
    }


    /**
     * False for the article and local types, which are not in VALID_CELL_TYPES.
     */
    public static boolean isValidType(int cellType) {
        return Arrays.binarySearch(VALID_CELL_TYPES, cellType) >= 0;
    }

    public static boolean isAllType(int cellType) {
        for (int type : ALL_CELL_TYPES) {
            if (type == cellType) {
                return true;
            }
        }

        return false;
    }

    /**
     * Routes by cell type: ad cells go to extractAd in the stored, string form (asObject false),
     * UGC cells to extractUgc, and any other type returns false. After a successful UGC parse the
     * template html and last timestamp are added on top of the json that extractUgc stored.
     * Exceptions are logged, not rethrown.
     */
    public static boolean extractOther(CellRef cellRef, JSONObject json) {
        if (cellRef == null || json == null) {
            return false;
        }

        boolean result = false;

        try {
            switch (cellRef.cellType) {
                case CellRef.CELL_TYPE_AD:
                    result = extractAd(cellRef, json, false);
                    break;
                case CellRef.CELL_TYPE_UGC:
                    result = extractUgc(cellRef, json);
                    if (result) {
                        CellRef.putExtraField(cellRef, "template_html", cellRef.feedArticle.templateHtml);
                        CellRef.putExtraField(cellRef, "last_timestamp", String.valueOf(cellRef.feedArticle.lastTimestamp));
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.e("CellRef", "exception in extractOther" + e.toString());
        }

        return result;
    }

    /**
     * BaseAd.extractType picks the parser: 1 goes to extractAppAd and 3 to extractActionAd; any
     * other type, or an exception, returns false.
     */
    public static boolean extractAd(CellRef cellRef, JSONObject json, boolean asObject) {
        if (cellRef == null || json == null) {
            return false;
        }

        boolean result = false;
        try {
            int adType = BaseAd.extractType(json);
            switch (adType) {
                case 1: // app ad
                    result = extractAppAd(cellRef, json, asObject);
                    break;
                case 3: // action ad
                    result = extractActionAd(cellRef, json, asObject);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.e("CellRef", "exception in extractAd" + e.toString());
        }

        return result;
    }

    /**
     * Runs for ad and article cells. The source, filter-word and stick helpers run before validity
     * is known, so an invalid ad still changes those fields and returns false. An ad cell with id
     * 42 gets the key "42", a non-positive id gives "", and extraData is then replaced by the
     * whole json, dropping mirrors written just above. For an article cell the ad json is kept
     * under ad_data and adType becomes 3.
     */
    public static boolean extractAppAd(CellRef cellRef, JSONObject json, boolean asObject) {
        if (cellRef == null || json == null) return false;

        if (cellRef.cellType != CELL_TYPE_AD && cellRef.cellType != CELL_TYPE_ARTICLE) {
            return false;
        }

        try {
            int displayType = json.optInt("display_type");
            if (BaseFeedItem.isValidDisplayType(displayType)) {
                AdModel appAd = new AdModel(displayType);
                appAd.extractFields(json);

                extractSourceIcon(cellRef, json, asObject);
                extractFilterWords(cellRef, json, asObject);
                extractSourceOpenUrl(cellRef, json);
                extractSourceAvatar(cellRef, json);
                extractIsStick(cellRef, json);
                if (appAd.isValid()) {
                    cellRef.appAd = appAd;
                    // A missing id reads as 0, which makes an ad cell's key "".
                    cellRef.adId = json.optLong("id");
                    cellRef.displayType = displayType;
                    if (cellRef.cellType == CellRef.CELL_TYPE_AD) {
                        cellRef.cellKey = cellRef.adId > 0 ? String.valueOf(cellRef.adId) : "";
                        cellRef.behotTime = json.optLong("behot_time");
                        // optString gives "" for an absent key, so these clear earlier values
                        // rather than keep them.
                        cellRef.logExtra = json.optString("log_extra");
                        cellRef.actionExtra = json.optString("action_extra");
                        cellRef.extraData = json.toString();
                        extractCellFlag(cellRef, json, asObject);
                    } else if (cellRef.cellType == CELL_TYPE_ARTICLE) {
                        putExtraField(cellRef, "ad_data", json.toString());
                        cellRef.adType = 3;
                        extractCellFlag(cellRef, json, asObject);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.e("CellRef", "exception in extractAppAd : " + e.toString());
        }

        return false;
    }

    /**
     * Only article cells take action ads. The ad id comes from the parsed item rather than the
     * json id; the json is mirrored under ad_data, adType becomes 3 and the item's actionType is
     * set to 1.
     */
    public static boolean extractActionAd(CellRef cellRef, JSONObject json, boolean asObject) {
        if (cellRef == null || json == null) return false;

        if (cellRef.cellType != CELL_TYPE_ARTICLE) {
            return false;
        }

        try {
            int displayType = json.optInt("display_type");
            if (PhoneActionItem.isValidDisplayType(displayType)) {
                PhoneActionItem actionItem = new PhoneActionItem(displayType);
                actionItem.extractFields(json);

                extractSourceIcon(cellRef, json, asObject);
                extractSourceOpenUrl(cellRef, json);
                extractSourceAvatar(cellRef, json);
                extractFilterWords(cellRef, json, asObject);
                extractIsStick(cellRef, json);
                if (actionItem.isValid()) {
                    cellRef.adId = actionItem.mId;
                    cellRef.actionAd = actionItem;
                    if (cellRef.cellType == CELL_TYPE_ARTICLE) {
                        putExtraField(cellRef, "ad_data", json.toString());
                        cellRef.adType = 3;
                        cellRef.actionAd.actionType = 1;
                        extractCellFlag(cellRef, json, asObject);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.e("CellRef", "exception in extractActionAd : " + e.toString());
        }

        return false;
    }

    /**
     * Dereferences both arguments without checks, so neither may be null. optString gives "" and
     * optInt 0 for absent keys, so every field here is overwritten on each call; appendExtraData
     * then mirrors only the keys the json actually had.
     */
    public static void extractSource(CellRef cellRef, JSONObject json) {
        cellRef.reason = json.optString("reason");
        cellRef.recommendUrl = json.optString("recommend_url");
        cellRef.source = json.optString("source");
        cellRef.sourceDesc = json.optString("source_desc");
        cellRef.sourceDescOpenUrl = json.optString("source_desc_open_url");
        cellRef.sourceIconStyle = json.optInt("source_icon_style");
        cellRef.isSubscribe = json.optBoolean("is_subscribe", false);

        appendExtraData(cellRef, json);
    }

    /**
     * With a null json every field is written; otherwise only keys present in json. Unparsable
     * extraData is logged and left as it was.
     */
    public static void appendExtraData(CellRef cellRef, JSONObject json) {
        String extraDataString = cellRef.extraData;
        JSONObject extraDataJson = null;
        try {
            if (!StringUtils.isEmpty(extraDataString)) {
                extraDataJson = new JSONObject(extraDataString);
            }

            if (extraDataJson == null) {
                extraDataJson = new JSONObject();
            }

            if (json == null || json.has("reason")) {
                extraDataJson.put("reason", cellRef.reason);
            }
            if (json == null || json.has("recommend_url")) {
                extraDataJson.put("recommend_url", cellRef.recommendUrl);
            }
            if (json == null || json.has("source")) {
                extraDataJson.put("source", cellRef.source);
            }
            if (json == null || json.has("is_subscribe")) {
                extraDataJson.put("is_subscribe", cellRef.isSubscribe);
            }
            if (json == null || json.has("source_desc")) {
                extraDataJson.put("source_desc", cellRef.sourceDesc);
            }
            if (json == null || json.has("source_desc_open_url")) {
                extraDataJson.put("source_desc_open_url", cellRef.sourceDescOpenUrl);
            }
            if (json == null || json.has("source_icon_style")) {
                extraDataJson.put("source_icon_style", cellRef.sourceIconStyle);
            }
            cellRef.extraData = extraDataJson.toString();
        } catch (JSONException e) {
            Logger.d("CellRef", "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Also sets the ad expiry fields. Live parse (asObject true): the fetch time is now in seconds
     * and adHasExpire is false. Stored parse: both are read from ad_fetch_time and ad_has_expire
     * as mirrored below. An absent show_dislike means true, and expire_seconds at or below 0
     * becomes 0.
     */
    private static void extractFilterWords(CellRef cellRef, JSONObject json, boolean asObject) {
        if (cellRef == null || json == null) {
            return;
        }

        try {
            cellRef.showDislike = json.has("show_dislike") ? json.optBoolean("show_dislike") : true;
            cellRef.adFetchTime = asObject ? System.currentTimeMillis() / 1000 : json.optLong("ad_fetch_time");
            cellRef.expireSeconds = json.optLong("expire_seconds") > 0 ? json.optLong("expire_seconds") : 0;
            cellRef.adHasExpire = !asObject && json.optInt("ad_has_expire") > 0;
            // show_dislike is mirrored as the text "true" or "false"; optBoolean accepts those
            // strings when the stored form is read back.
            putExtraField(cellRef, "show_dislike", String.valueOf(cellRef.showDislike));
            putExtraField(cellRef, "expire_seconds", cellRef.expireSeconds);
            putExtraField(cellRef, "ad_fetch_time", cellRef.adFetchTime);
            putExtraField(cellRef, "ad_has_expire", cellRef.adHasExpire ? 1 : 0);

            JSONArray wordList = null;
            // The stored form keeps filter_words as array text, as the mirror at the end writes
            // it; the live form has a real array.
            if (!asObject) {
                String wordListStr = json.optString("filter_words");
                if (!StringUtils.isEmpty(wordListStr)) {
                    wordList = new JSONArray(wordListStr);
                }
            } else {
                wordList = json.optJSONArray("filter_words");
            }

            // Each word needs a non-empty id and name:
            // [{"id":"1","name":"a"},{"id":"","name":"b"}] keeps only the first, though the whole
            // array text is mirrored.
            if (wordList != null && wordList.length() > 0) {
                cellRef.filterWords.clear();

                for (int i = 0; i < wordList.length(); i++) {
                    JSONObject object = wordList.optJSONObject(i);
                    if (object != null) {
                        String id = object.optString("id");
                        String name = object.optString("name");
                        boolean isSelected = object.optBoolean("is_selected");
                        if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(name)) {
                            FilterWord word = new FilterWord(id, name, isSelected);
                            cellRef.filterWords.add(word);
                        }
                    }
                }
                putExtraField(cellRef, "filter_words", wordList.toString());
            }
        } catch (Exception e) {
            Logger.e("CellRef", "exception in extractFilterWords : " + e.toString());
        }
    }

    public boolean isArticle() {
        return cellType == CELL_TYPE_ARTICLE;
    }

    /**
     * Each call parses the whole extraData, sets one key and writes the text back, so the cost
     * grows with extraData and the last write to a key wins. A null cell, an empty key or a null
     * value is skipped.
     */
    public static void putExtraField(CellRef cellRef, String key, String value) {
        if (cellRef == null || StringUtils.isEmpty(key) || value == null) {
            return;
        }
        String extraDataString = cellRef.extraData;
        JSONObject extraDataJson = null;
        try {
            if (!StringUtils.isEmpty(extraDataString)) {
                extraDataJson = new JSONObject(extraDataString);
            }

            if (extraDataJson == null) {
                extraDataJson = new JSONObject();
            }
            extraDataJson.put(key, value);
            cellRef.extraData = extraDataJson.toString();
        } catch (JSONException e) {
            Logger.d("CellRef", "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Same steps for object values such as a JSONArray or JSONObject, which end up nested rather
     * than as text; null is skipped.
     */
    public static void putExtraField(CellRef cellRef, String key, Object value) {
        if (cellRef == null || StringUtils.isEmpty(key) || value == null) {
            return;
        }
        String extraDataString = cellRef.extraData;
        JSONObject extraDataJson = null;
        try {
            if (!StringUtils.isEmpty(extraDataString)) {
                extraDataJson = new JSONObject(extraDataString);
            }

            if (extraDataJson == null) {
                extraDataJson = new JSONObject();
            }
            extraDataJson.put(key, value);
            cellRef.extraData = extraDataJson.toString();
        } catch (JSONException e) {
            Logger.d("CellRef", "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * The primitive overloads have no value check and always write, including 0.
     */
    public static void putExtraField(CellRef cellRef, String key, int value) {
        if (cellRef == null || StringUtils.isEmpty(key)) {
            return;
        }
        String extraDataString = cellRef.extraData;
        JSONObject extraDataJson = null;
        try {
            if (!StringUtils.isEmpty(extraDataString)) {
                extraDataJson = new JSONObject(extraDataString);
            }

            if (extraDataJson == null) {
                extraDataJson = new JSONObject();
            }
            extraDataJson.put(key, value);
            cellRef.extraData = extraDataJson.toString();
        } catch (JSONException e) {
            Logger.d("CellRef", "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Writes false as well as true, so a boolean mirror always overwrites the key.
     */
    public static void putExtraField(CellRef cellRef, String key, boolean value) {
        if (cellRef == null || StringUtils.isEmpty(key)) {
            return;
        }
        String extraDataString = cellRef.extraData;
        JSONObject extraDataJson = null;
        try {
            if (!StringUtils.isEmpty(extraDataString)) {
                extraDataJson = new JSONObject(extraDataString);
            }

            if (extraDataJson == null) {
                extraDataJson = new JSONObject();
            }
            extraDataJson.put(key, value);
            cellRef.extraData = extraDataJson.toString();
        } catch (JSONException e) {
            Logger.d("CellRef", "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Used for second-based times such as ad_fetch_time and for expire_seconds.
     */
    public static void putExtraField(CellRef cellRef, String key, long value) {
        if (cellRef == null || StringUtils.isEmpty(key)) {
            return;
        }
        String extraDataString = cellRef.extraData;
        JSONObject extraDataJson = null;
        try {
            if (!StringUtils.isEmpty(extraDataString)) {
                extraDataJson = new JSONObject(extraDataString);
            }

            if (extraDataJson == null) {
                extraDataJson = new JSONObject();
            }
            extraDataJson.put(key, value);
            cellRef.extraData = extraDataJson.toString();
        } catch (JSONException e) {
            Logger.d("CellRef", "exception in appendExtraData : " + e.toString());
        }
    }

    /**
     * Only article cells expose a model; ad, UGC and local cells return null, local ones even
     * though they hold an article.
     */
    public Item getModel() {
        switch (cellType) {
            case CELL_TYPE_ARTICLE:
                return article;
        }
        return null;
    }

    /**
     * Article cells give the article's group id, ad cells their ad id, UGC cells the CellExtra
     * group id; a missing article or CellExtra, or the local type, gives 0.
     */
    public long getGroupId() {
        long groupId = 0;
        switch (cellType) {
            case CELL_TYPE_ARTICLE:
                if (article != null) {
                    groupId = article.mGroupId;
                }
                break;
            case CellRef.CELL_TYPE_AD:
                groupId = adId;
                break;
            case CellRef.CELL_TYPE_UGC:
                if (feedArticle != null) {
                    groupId = feedArticle.groupId;
                }
                break;
        }
        return groupId;
    }

    /**
     * Non-zero only when the cell carries an ad: adId for ad cells, and for article cells with a
     * positive adId. resetExpire and updateExpire use this as their ad test.
     */
    public long getItemId() {
        long items = 0;
        switch (cellType) {
            case CELL_TYPE_ARTICLE:
                if (adId > 0) {
                    items = adId;
                }
                break;
            case CellRef.CELL_TYPE_AD:
                items = adId;
                break;
        }
        return items;
    }

    /**
     * An article with adId 5 gives 3, a plain article 1, an ad cell 3 and a UGC cell 7; local and
     * other types fall back to 1.
     */
    public int getViewType() {
        switch (cellType) {
            case CELL_TYPE_ARTICLE:
                if (adId > 0) {
                    return 3;
                }
                return 1;
            case CellRef.CELL_TYPE_AD:
                return 3;
            case CellRef.CELL_TYPE_UGC:
                return 7;
        }
        return 1;
    }

    public boolean isFeedAd() {
        return cellType == CELL_TYPE_UGC;
    }

    /**
     * True exactly for values 2 through 11; the default -1, and 0, 1 or 12, are false.
     */
    public boolean isVideoStyle() {
        boolean isVideoStyle = videoStyle == 2 || videoStyle == 3 || videoStyle == 4
                || videoStyle == 5 || videoStyle == 6 || videoStyle == 7 || videoStyle == 8 || videoStyle == 9 || videoStyle == 10
                || videoStyle == 11;
        return isVideoStyle;
    }

    /**
     * True in two cases: a video article with a large image whose videoStyle is 3, 4 or 6 through
     * 11 (not 2 or 5), or any article with a large image and a positive adId.
     */
    public boolean hasLargeImage() {
        return (article != null && article.hasVideo() && article.mLargeImage != null && (videoStyle == 3
                || videoStyle == 4 || videoStyle == 6 || videoStyle == 7 || videoStyle == 8
                || videoStyle == 9 || videoStyle == 10 || videoStyle == 11)) || (article != null &&
                article.mLargeImage != null && adId > 0);
    }

    /**
     * Accepts videoStyle 2 and 5, which hasLargeImage's video case does not, and ignores adId.
     */
    public boolean isVideoLarge() {
        return isVideoStyle() && article != null && article.hasVideo() && article.mLargeImage != null;
    }

    /**
     * Set only through setReadTime and only to positive values.
     */
    public long readTime;

    /**
     * Non-positive values are ignored. The value mirrored under read_time_stamp is the current
     * clock in milliseconds as text, not readTime.
     */
    public void setReadTime(long readTime) {
        if (readTime > 0) {
            this.readTime = readTime;
            CellRef.putExtraField(this, "read_time_stamp", String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Every shows* test below except top, label and subscribe is false while isRecommendReason
     * holds.
     */
    public boolean showsSourceIcon() {
        return !isRecommendReason() && ((this.cellFlag & CELL_FLAG_SHOW_SOURCE) > 0);
    }

    public boolean showsDislike() {
        return !isRecommendReason() && ((this.cellFlag & CellRef.CELL_FLAG_SHOW_DISLIKE) > 0);
    }

    public boolean showsTop() {
        return ((this.cellFlag & CellRef.CELL_FLAG_IS_TOP) > 0);
    }

    public boolean showsLabel() {
        return ((this.cellFlag & CellRef.CELL_FLAG_SHOW_LABEL) > 0);
    }

    public boolean showsComment() {
        return !isRecommendReason() && ((this.cellFlag & CellRef.CELL_FLAG_SHOW_COMMENT) > 0);
    }

    /**
     * True when bit 0x008 is set; CELL_FLAG_DEFAULT includes it, so a new cell answers true.
     */
    public boolean showsShare() {
        return !isRecommendReason() && ((this.cellFlag & CellRef.CELL_FLAG_NO_SHARE) > 0);
    }

    public boolean showsRepin() {
        return !isRecommendReason() && ((this.cellFlag & CellRef.CELL_FLAG_HAS_REPIN) > 0);
    }

    /**
     * Four conditions: an article cell with an article, either no ad (adId at most 0) or adType 0,
     * the 0x004 bit in cellFlag, and a non-empty recommend reason. A plain article with cellFlag
     * 0x10F and a reason therefore turns off source, dislike, comment, share and repin.
     */
    public boolean isRecommendReason() {
        return cellType == CELL_TYPE_ARTICLE && article != null
                && (adId <= 0 || adType == CELL_TYPE_ARTICLE)
                && ((cellFlag & CellRef.CELL_FLAG_IS_NOREPIN) > 0) && !StringUtils.isEmpty(article.mRecommendReason);
    }

    public boolean showsSubscribe() {
        return (this.cellFlag & CellRef.CELL_FLAG_IS_FAVOR) > 0;
    }

    /**
     * Only cells that getItemId treats as ads are reset; with expireSeconds 0 neither updateState
     * nor updateExpire expires them.
     */
    public void resetExpire() {
        if (getItemId() > 0) {
            expireSeconds = 0;
            adHasExpire = false;
        }
    }

    /**
     * Unlike updateState this can set the flag back to false, requires an ad per getItemId and
     * also accepts adFetchTime 0. With adFetchTime 1000 and expireSeconds 600 it is true only from
     * second 1601 on.
     */
    public void updateExpire() {
        adHasExpire = getItemId() > 0 && expireSeconds > 0 && adFetchTime >= 0 && (adFetchTime + expireSeconds) < (System.currentTimeMillis() / 1000);
    }


    /**
     * Boxes the ints because TextUtils.join takes Object elements; {10, 25} gives "10,25", and
     * null or empty gives "".
     */
    public static String joinTypes(int[] array) {
        if (array == null || array.length == 0) {
            return "";
        }

        Integer[] types = new Integer[array.length];
        for (int i = 0, N = array.length; i < N; i++) {
            types[i] = array[i];
        }
        return TextUtils.join(",", types);
    }

    /**
     * Equal only for the exact same class, the same cellType and equal cellKey, where two null
     * keys count as equal; the article and all other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CellRef sCell = (CellRef) o;

        if (cellType != sCell.cellType) {
            return false;
        }
        return !(cellKey != null ? !cellKey.equals(sCell.cellKey) : sCell.cellKey != null);
    }

    /**
     * Built from the same two fields as equals, which keeps them consistent; change both together.
     */
    @Override
    public int hashCode() {
        int result = cellType;
        result = 31 * result + (cellKey != null ? cellKey.hashCode() : 0);
        return result;
    }

    /**
     * Article cells use the article's key and return null without an article; ad and UGC cells
     * return cellKey; local and other types return null.
     */
    public String getItemKey() {
        switch (cellType) {
            case CELL_TYPE_ARTICLE:
                if (article != null) {
                    return article.getItemKey();
                }
                break;
            default:
                if (isValidType(cellType)) {
                    return cellKey;
                }
                break;
        }

        return null;
    }

    /**
     * The entry's data is the Integer from getIdentity, not the cell itself.
     */
    @Override
    public Object getCellData() {
        return getIdentity();
    }

    public Integer getIdentity() {
        return FeedItemUtils.getItemViewType(this, true);
    }

    /**
     * resolveWeak returns weakSelf's target while it is still reachable; obtain reads weakLinked.
     * Neither keeps its target alive.
     */
    public transient WeakReference<CellRef> weakSelf;
    public transient WeakReference<CellRef> weakLinked;

    /**
     * Never returns null for a non-null argument: an unset or collected target falls back to the
     * given cell.
     */
    public static CellRef resolveWeak(CellRef cellRef) {
        if (cellRef == null || cellRef.weakSelf == null) {
            return cellRef;
        }

        CellRef ref = cellRef.weakSelf.get();
        if (ref == null) {
            ref = cellRef;
        }

        return ref;
    }

    /**
     * Clears both links on the cell and on each cell they still reach, so a link is cut from both
     * ends; collected targets are skipped.
     */
    public static void clearWeak(CellRef cellRef) {
        if (cellRef != null) {
            if (cellRef.weakSelf != null) {
                CellRef ref = cellRef.weakSelf.get();
                if (ref != null) {
                    ref.weakSelf = null;
                    ref.weakLinked = null;
                }
                cellRef.weakSelf = null;
            }

            if (cellRef.weakLinked != null) {
                CellRef ref = cellRef.weakLinked.get();
                if (ref != null) {
                    ref.weakSelf = null;
                    ref.weakLinked = null;
                }
                cellRef.weakLinked = null;
            }
        }
    }

    /**
     * Copied from the article's list fields by the article constructor and extractArticle.
     */
    public String mediaName;
    public String mediaUrl;
    public int[] leftImageSizes;
    public int[] rightImageSizes;

    /**
     * Plain holder of a label's name, refresh type, index and category, with no behavior.
     */
    public static class CellLabel {
        public String name;
        public String refreshType;
        public int refIndex;
        public String categoryName;

        public CellLabel(String name, String refresh, int refIndex, String categoryName) {
            this.name = name;
            this.refreshType = refresh;
            this.refIndex = refIndex;
            this.categoryName = categoryName;
        }
    }

    /**
     * A strong reference, unlike weakLinked, so a cell set here stays reachable as long as this
     * one.
     */
    public CellRef linkedCell;
    public int refIndex;

    /**
     * Copied from list fields, and replaced by extractLabel and extractLabelStyle when the
     * top-level json has label or label_style.
     */
    public long labelId;
    public String label;
    public int labelStyle;

    /**
     * Filled by extractLogExtra and extractActionExtra, and set to "" for ad cells whose json
     * lacks the keys in extractAppAd.
     */
    public String logExtra;
    public String actionExtra;
    public String logExtraDefault = "";
    public String actionExtraDefault = "";
    /**
     * Set by extractUgc from the json id even when that parse then fails.
     */
    public long itemId;
    public boolean isLocal = false;
    public String extraStatUrl;
    public boolean isDirty;

    public boolean isHighlightedFlag = false;

    public boolean isRead;
    public boolean isClicked;
    public long clickTime;

}
