package com.ss.android.article.base.feature.detail.model;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The body of an article as the detail page shows it: its HTML content, images, and the extra
 * fields of the detail answer, with the cache token and time it was stored under. Read from the
 * item-detail API or from the v30_detail table.
 */
public class ArticleDetailResult {

    public long groupId;
    public long itemId;
    public int aggrType;
    public Article article;
    public String content;
    /** ETag of the answer, sent back to get a 304 when unchanged. */
    public String cacheToken;
    /** When the body was fetched (ms). */
    public long timestamp;
    public long expireSeconds;
    public List<ImageInfo> imageDetailList;
    public List<ImageInfo> thumbImageList;
    /** The other fields of the answer, kept as JSON for the database. */
    public String extJson;
    public boolean deleted;
    /** Page to open for an article shown as a web page. */
    public String url;
    public String source;
    public String title;

    /**
     * Takes the extra fields of a detail answer's data object (everything but the body and
     * images) and keeps them as extJson.
     */
    public void parseFrom(JSONObject data) {
        if (data == null) {
            return;
        }
        JSONObject ext = new JSONObject();
        try {
            copy(data, ext, "url");
            copy(data, ext, "display_url");
            copy(data, ext, "source");
            copy(data, ext, "title");
            copy(data, ext, "article_type");
            copy(data, ext, "media_user_id");
        } catch (JSONException ignored) {
            // Only values read from a JSON object are put back.
        }
        extJson = ext.toString();
        parseExtJson();
    }

    private static void copy(JSONObject from, JSONObject to, String key) throws JSONException {
        if (from.has(key)) {
            to.put(key, from.get(key));
        }
    }

    /** Reads the fields kept in extJson. */
    public void parseExtJson() {
        if (extJson == null || extJson.isEmpty()) {
            return;
        }
        try {
            JSONObject ext = new JSONObject(extJson);
            url = ext.optString("url", ext.optString("display_url", null));
            source = ext.optString("source", null);
            title = ext.optString("title", null);
        } catch (JSONException ignored) {
            // A broken stored value leaves the fields unset.
        }
    }
}
