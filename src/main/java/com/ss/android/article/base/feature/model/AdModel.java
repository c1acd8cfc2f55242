/*
 * Parses ad cell JSON on top of the parent item parsing. Each key falls back to the field's
 * current value, so a missing key keeps what super or an earlier parse set. Image and video_info
 * fields are only touched when those objects are present. isValid accepts anything the parent
 * accepts, plus an id with a title or picture.
 */
package com.ss.android.article.base.feature.model;

import android.text.TextUtils;

import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

/**
 * An ad shown in a feed cell or on the detail page, read from the cell JSON: texts, picture,
 * optional video and, for app ads, the app to download.
 */
public class AdModel extends AppAd {

    public String description;
    public String label;
    public String source;
    public String actionLabel;
    public String mButton_text;
    public ImageInfo image;
    public ImageInfo imageInfo;
    public int imageWidth;
    public int imageHeight;
    public String coverUrl;
    public String videoUrl;
    public String mVideoId;
    public int duration;
    public String mTaobaoAdId;
    public String mPromoter;

    public AdModel(int displayType) {
        super(displayType);
    }

    @Override
    public void extractFields(JSONObject json) {
        // super runs first, so the parent has already read title, ad_type and image. Those keys
        // are read again here, and these values are the ones kept.
        super.extractFields(json);
        if (json == null) {
            return;
        }
        title = json.optString("title", title);
        description = json.optString("description", description);
        label = json.optString("label", label);
        source = json.optString("source", source);
        actionLabel = json.optString("action_label", actionLabel);
        mButton_text = json.optString("button_text", mButton_text);
        adType = json.optInt("ad_type", adType);
        JSONObject imageJson = json.optJSONObject("image");
        if (imageJson != null) {
            image = ImageInfo.fromJson(imageJson, true);
            // image and imageInfo point to the same object; the parent's coverImage is a separate
            // ImageInfo read from the same JSON.
            imageInfo = image;
            // Width and height default to 0 when the image JSON lacks them.
            imageWidth = imageJson.optInt("width");
            imageHeight = imageJson.optInt("height");
        }
        JSONObject video = json.optJSONObject("video_info");
        if (video != null) {
            coverUrl = video.optString("cover_url", coverUrl);
            videoUrl = video.optString("video_url", videoUrl);
            mVideoId = video.optString("video_id", mVideoId);
            duration = video.optInt("duration", duration);
        }
        mTaobaoAdId = json.optString("taobao_ad_id", mTaobaoAdId);
        mPromoter = json.optString("promoter", mPromoter);
    }

    @Override
    public boolean isValid() {
        // Example: mId 5 with an empty title and a parsed image gives true. With mId 0 only the
        // parent's check can make it valid.
        return super.isValid() || (mId > 0 && (!TextUtils.isEmpty(title) || image != null));
    }
}
