/*
 * Turns one detail-API JSON reply into a list of articles plus two flags that say whether more
 * items exist before the head and after the tail of the list.
 */
package com.ss.android.kids.detail;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleListResponse {
    public List<Article> articles;
    public boolean hasMoreToRefresh;
    public boolean hasMore;

    public static ArticleListResponse parse(JSONObject response){
        try {
            ArticleListResponse ret = new ArticleListResponse();

            // optBoolean gives false for a missing key, so an absent flag turns paging off at that
            // end.
            ret.hasMoreToRefresh =  response.optBoolean("has_more_to_refresh");
            ret.hasMore =  response.optBoolean("has_more");

            // getJSONArray throws if "data" is missing or is not an array; the catch below then
            // makes the whole parse return null.
            JSONArray adapterData = response.getJSONArray("data");
            ret.articles = new ArrayList<>(adapterData.length());
            for(int i = 0; i < adapterData.length(); i++){
                Article item = JsonUtils.fromJson(adapterData.optJSONObject(i), Article.class);
                // Entries that JsonUtils cannot turn into an Article are skipped, so the list can
                // be shorter than the array.
                if(item != null){
                    ret.articles.add(item);
                }
            }
            return ret;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
