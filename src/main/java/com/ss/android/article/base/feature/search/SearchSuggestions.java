/*
 * Fetches search suggestions over HTTP in the calling thread. The keyword, plus from=media when
 * type is 2, goes to the suggest endpoint, and the keyword fields of the returned data array come
 * back as a list. An empty keyword, an empty response, a non-success message or any exception
 * gives an empty list, never null.
 */
package com.ss.android.article.base.feature.search;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.ParamBuilder;
import com.ss.android.article.base.feature.app.constant.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索建议
 */
public class SearchSuggestions {

    public static List<String> loadSuggestions(String keyword, int type) {
        // A plain alias for fetchSuggestions.
        return fetchSuggestions(keyword, type);
    }


    public static List<String> fetchSuggestions(String keyword, int type) {
        List<String> result = new ArrayList<String>();
        if (!StringUtils.isEmpty(keyword)) {
            try {
                ParamBuilder apiBuilder = new ParamBuilder(ApiUrls.suggestUrl);
                apiBuilder.addParam("keyword", keyword);
                if(type == 2){
                    apiBuilder.addParam("from", "media");
                }
                String url = apiBuilder.build();
                String response = NetworkUtils2.executeGet(-1, url);
                if (!StringUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    // getString throws when message is missing, and the catch turns that into an
                    // empty list.
                    if ("success".equals(json.getString("message"))) {
                        JSONArray dataJson = json.optJSONArray("data");
                        int size = dataJson == null ? 0 : dataJson.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject item = dataJson.getJSONObject(i);
                            // Items without a keyword add an empty string. An error partway
                            // through the array keeps the keywords already added.
                            result.add(item.optString("keyword"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
