package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;

import com.bytedance.common.utility.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the extra of the list-load events ("load_status", "category_refresh") from a finished
 * query: how long it took, how many cells came back, where from and how it failed.
 */
public final class QueryEventHelper {

    private QueryEventHelper() {
    }

    public static JSONObject buildParams(Context context, ArticleQueryObj queryObj) {
        JSONObject json = new JSONObject();
        if (queryObj == null) {
            return json;
        }
        try {
            json.put("query_type", queryObj.queryType);
            json.put("count", queryObj.cellRefs != null ? queryObj.cellRefs.size() : 0);
            json.put("from_local", queryObj.hasData);
            json.put("has_more", queryObj.hasMore);
            json.put("network_cost", queryObj.networkCost);
            json.put("total_cost", System.currentTimeMillis() - queryObj.startTime);
            json.put("error_code", queryObj.errorCode);
            if (queryObj.errorCode != 0) {
                json.put("error_type", queryObj.errorType);
                json.put("error_msg", queryObj.errorMessage);
            }
            if (queryObj.refreshType != null) {
                json.put("refresh_type", queryObj.refreshType);
            }
            json.put("network", context != null && NetworkUtils.isNetworkAvailable(context) ? 1 : 0);
        } catch (JSONException ignored) {
            // Only plain values are put.
        }
        return json;
    }
}
