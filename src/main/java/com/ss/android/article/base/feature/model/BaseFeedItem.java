package com.ss.android.article.base.feature.model;

import com.ss.android.ad.model.BaseAd;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the ad items a feed cell can carry (app, phone and web ads): besides the
 * BaseAd fields, the display layout, the alert text, the track urls and the raw JSON.
 */
public class BaseFeedItem extends BaseAd {

    /** Display types of feed ads: 1 small image, 2 large image, 3 three images, 4 video, 5 button. */
    public static final int MIN_DISPLAY_TYPE = 1;
    public static final int MAX_DISPLAY_TYPE = 5;

    public int layoutType;
    /** How the item is drawn in the feed (its display_type). */
    public int displayType;
    public int adType;
    public String title;
    public String sourceName;
    public ImageInfo coverImage;
    public String mAlertText;
    public List<String> mTrackUrl = new ArrayList<String>();
    /** The JSON this item was read from. */
    public JSONObject adData;

    public BaseFeedItem(int type) {
        this.mType = type;
    }

    public static boolean isValidDisplayType(int displayType) {
        return displayType >= MIN_DISPLAY_TYPE && displayType <= MAX_DISPLAY_TYPE;
    }

    public void extractFields(JSONObject json) {
        if (json == null) {
            return;
        }
        super.extractFields(json);
        adData = json;
        layoutType = json.optInt("display_type", layoutType);
        displayType = layoutType;
        adType = json.optInt("ad_type", adType);
        title = json.optString("title", title);
        sourceName = json.optString("source", sourceName);
        JSONObject cover = json.optJSONObject("image");
        if (cover != null) {
            coverImage = ImageInfo.fromJson(cover, true);
        }
        mAlertText = json.optString("alert_text", mAlertText);
        JSONArray track = json.optJSONArray("track_url_list");
        if (track != null) {
            mTrackUrl.clear();
            for (int i = 0; i < track.length(); i++) {
                String url = track.optString(i);
                if (url != null && url.length() > 0) {
                    mTrackUrl.add(url);
                }
            }
        }
    }

    public void copyFrom(BaseFeedItem other) {
        mId = other.mId;
        mType = other.mType;
        layoutType = other.layoutType;
        displayType = other.displayType;
        adType = other.adType;
        title = other.title;
        sourceName = other.sourceName;
        coverImage = other.coverImage;
        mWebUrl = other.mWebUrl;
        mWebTitle = other.mWebTitle;
        mOpenUrl = other.mOpenUrl;
        mAlertText = other.mAlertText;
        mLogExtra = other.mLogExtra;
        mOrientation = other.mOrientation;
        mAppName = other.mAppName;
        mPackage = other.mPackage;
        mDownloadUrl = other.mDownloadUrl;
        mVersionCode = other.mVersionCode;
        mButtonText = other.mButtonText;
        mTrackUrl = new ArrayList<String>(other.mTrackUrl);
        adData = other.adData;
    }
}
