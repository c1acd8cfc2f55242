package com.ss.android.article.base.feature.detail.model;

import com.ss.android.ad.model.BaseAd;

import org.json.JSONObject;

/**
 * A detail-page ad that leads to a page (not an app download), read from the detail JSON: its
 * title, label, source, picture and, for video ads, the cover, video and duration.
 */
public class DetailAdModel extends BaseAd {

    public String title;
    public String label;
    public String source;
    public String imageUrl;
    public int width;
    public int height;
    public String coverUrl;
    public int imageWidth;
    public int imageHeight;
    public String videoUrl;
    public int duration;

    @Override
    public void extractFields(JSONObject json) {
        super.extractFields(json);
        if (json == null) {
            return;
        }
        title = json.optString("title", title);
        label = json.optString("label", label);
        source = json.optString("source", source);
        JSONObject image = json.optJSONObject("image");
        if (image != null) {
            imageUrl = image.optString("url", imageUrl);
            width = image.optInt("width", width);
            height = image.optInt("height", height);
        }
        JSONObject video = json.optJSONObject("video_info");
        if (video != null) {
            coverUrl = video.optString("cover_url", coverUrl);
            videoUrl = video.optString("video_url", videoUrl);
            duration = video.optInt("duration", duration);
            imageWidth = video.optInt("width", width);
            imageHeight = video.optInt("height", height);
        }
    }
}
