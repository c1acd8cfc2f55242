package com.ss.android.article.base.feature.video;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The play info of one video: its id, duration and the renditions keyed by clarity index
 * (0 best, 2 smallest). Parsed from the play-info response or the inline
 * {@code video_play_info} of an article.
 */
public class PlayerConfig {

    public String vid;
    public double duration;
    private final SparseArray<MediaItem> models = new SparseArray<>();

    /**
     * Accepts the whole response ({@code {"data": {...}}}) or its data object. The data holds
     * {@code video_id}, {@code video_duration} and {@code video_list}, an array (or object) of
     * renditions ordered from the best to the smallest.
     */
    public void parse(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("no play info");
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        String id = data.optString("video_id", null);
        if (id != null && id.length() > 0) {
            vid = id;
        }
        duration = data.optDouble("video_duration", 0);
        models.clear();
        JSONArray list = data.optJSONArray("video_list");
        if (list != null) {
            int base = Math.max(0, 3 - list.length());
            for (int i = 0; i < list.length() && i < 3; i++) {
                JSONObject item = list.getJSONObject(i);
                int index = item.has("clarity") ? item.getInt("clarity") : base + i;
                models.put(index, MediaItem.fromJson(item, index));
            }
        } else {
            JSONObject map = data.optJSONObject("video_list");
            if (map == null) {
                throw new JSONException("no video_list");
            }
            // Keys video_1 (best) .. video_3 (smallest).
            for (int i = 1; i <= 3; i++) {
                JSONObject item = map.optJSONObject("video_" + i);
                if (item != null) {
                    models.put(i - 1, MediaItem.fromJson(item, i - 1));
                }
            }
        }
        if (models.size() == 0) {
            throw new JSONException("empty video_list");
        }
    }

    public SparseArray<MediaItem> getModels() {
        return models;
    }

    /**
     * The same renditions, read by index by the traffic tip.
     */
    public SparseArray<MediaItem> getItems() {
        return models;
    }
}
