package com.ss.android.article.base.feature.detail.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The article-info answer of a detail page: the user's digg/bury state and the counts of the
 * item, whether it was deleted, its comments, and the related-news links shown under it.
 */
public class ArticleInfoResult {

    /** One related-news link under the article. */
    public static class RelatedNewsItem {
        public long groupId;
        public String title;
        public String label;
        public String url;
        /** Border colours ("#rrggbb") of a highlighted entry; empty for a plain one. */
        public String selectedColor;
        public String normalColor;

        static RelatedNewsItem fromJson(JSONObject json) {
            RelatedNewsItem item = new RelatedNewsItem();
            item.groupId = json.optLong("group_id", 0L);
            item.title = json.optString("title", "");
            item.label = json.optString("label", "");
            item.url = json.optString("open_page_url", json.optString("url", ""));
            item.selectedColor = json.optString("selected_color", "");
            item.normalColor = json.optString("normal_color", "");
            return item;
        }
    }

    public final long groupId;
    public final long itemId;
    public boolean deleted;
    public boolean userDigg;
    public boolean userBury;
    public boolean userRepin;
    /** Counts are -1 when the answer did not carry them. */
    public int diggCount = -1;
    public int buryCount = -1;
    public int repinCount = -1;
    public int commentCount = -1;
    public final List<RelatedNewsItem> relatedNews = new ArrayList<>();
    public String displayTitle;
    public String displayUrl;
    public String shareUrl;
    /** The comments the server holds for the item (the ones comment_count counts), or null. */
    public JSONArray comments;

    public ArticleInfoResult(long groupId, long itemId) {
        this.groupId = groupId;
        this.itemId = itemId;
    }

    /**
     * Reads the data object of the article-info answer. With {@code backward} the old field names
     * ("like_count" in place of "digg_count") are also accepted.
     */
    public void parseFrom(JSONObject data, boolean backward) {
        if (data == null) {
            return;
        }
        deleted = data.optBoolean("delete", false);
        userDigg = data.optInt("user_digg", 0) > 0;
        userBury = data.optInt("user_bury", 0) > 0;
        userRepin = data.optInt("user_repin", 0) > 0;
        diggCount = data.optInt("digg_count", backward ? data.optInt("like_count", -1) : -1);
        buryCount = data.optInt("bury_count", -1);
        repinCount = data.optInt("repin_count", -1);
        commentCount = data.optInt("comment_count", -1);
        displayTitle = data.optString("display_title", null);
        displayUrl = data.optString("display_url", null);
        shareUrl = data.optString("share_url", null);
        comments = data.optJSONArray("comments");
        relatedNews.clear();
        JSONArray related = data.optJSONArray("related_news");
        if (related != null) {
            for (int i = 0; i < related.length(); i++) {
                JSONObject item = related.optJSONObject(i);
                if (item != null) {
                    relatedNews.add(RelatedNewsItem.fromJson(item));
                }
            }
        }
    }
}
