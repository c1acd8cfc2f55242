/*
 * Reads the article an update forwards from JSON and opens its detail page. parse fills the fields
 * that open then checks, and the hasVideo flag decides whether the video or the plain detail
 * intent is built.
 */
package com.ss.android.article.base.feature.update.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.frameworks.base.service.ServiceLocator;
import com.ss.android.article.base.feature.detail2.DetailIntentProvider;

import org.json.JSONObject;

/**
 * The article an update forwards: its group id, title, cover and whether it is a video.
 */
public class ForwardGroupInfo {

    public long groupId;
    public long itemId;
    public String title;
    public String imageUrl;
    public boolean hasVideo;

    /**
     * A null object gives null; every missing key leaves 0, false or an empty string instead of
     * failing.
     */
    public static ForwardGroupInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ForwardGroupInfo info = new ForwardGroupInfo();
        info.groupId = json.optLong("group_id", 0L);
        info.itemId = json.optLong("item_id", 0L);
        info.title = json.optString("title", "");
        // thumb_url comes first, and image_url is read only when thumb_url is absent.
        info.imageUrl = json.optString("thumb_url", json.optString("image_url", ""));
        info.hasVideo = json.optBoolean("has_video", false);
        return info;
    }

    /** Opens the forwarded article's detail page. */
    public static void open(Activity activity, ForwardGroupInfo info, String source, boolean viewComments) {
        // Nothing opens without an activity, an info or a positive group id.
        if (activity == null || info == null || info.groupId <= 0) {
            return;
        }
        Bundle args = new Bundle();
        args.putLong("group_id", info.groupId);
        args.putLong("item_id", info.itemId);
        args.putString("detail_source", source);
        args.putBoolean("view_comments", viewComments);
        // If no DetailIntentProvider is registered, the method returns without opening anything.
        DetailIntentProvider provider = ServiceLocator.getService(DetailIntentProvider.class);
        if (provider == null) {
            return;
        }
        Intent intent = info.hasVideo ? provider.getVideoDetailIntent(activity, args)
                : provider.getDetailIntent(activity, args);
        activity.startActivity(intent);
    }
}
