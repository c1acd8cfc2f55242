/*
 * Fetches one page of the users who digged an update per call of parseResponse, which builds the
 * GET from the update id, the page offset and the manager's page size and fills a PageResult.
 * mergeItems keeps only users not seen before, onPageResult hands the whole list to DiggData once
 * the superclass has taken the page, and the server's total is kept for getTotalCount.
 */
package com.ss.android.article.base.feature.update.comment;

import android.content.Context;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.ParamBuilder;
import com.ss.android.account.action.PagedListManager;
import com.ss.android.article.base.feature.update.adapter.DiggData;
import com.ss.android.article.base.feature.update.model.CommentUser;
import com.ss.android.common.BaseJsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Pages through the users who digged an update: GET url?id&offset&count, answer
 * {@code data{data[], has_more, offset, total_count}}.
 */
public class DiggListLoader extends PagedListManager<CommentUser> {
    private final String url;
    private final long diggId;
    /**
     * Written while a page is parsed and read through getTotalCount; volatile lets a read on
     * another thread see the latest value.
     */
    private volatile int totalCount;

    public DiggListLoader(Context context, String url, long diggId) {
        super(context);
        this.url = url;
        this.diggId = diggId;
    }

    /** Number of diggers the server reported with the last page. */
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    protected void onPageResult(int requestId, boolean result, PageResult<CommentUser> pageResult) {
        super.onPageResult(requestId, result, pageResult);
        // Runs after the superclass has handled the page, so DiggData receives the list including
        // this page.
        DiggData.setItems(items);
    }

    /**
     * Returns only users of newItems whose id is neither in src nor earlier in newItems; src ids
     * {1,2} and new ids {2,3,3} give [3].
     */
    @Override
    protected List<CommentUser> mergeItems(List<CommentUser> src, List<CommentUser> newItems) {
        Set<Long> ids = new HashSet<>();
        for (CommentUser user : src) {
            ids.add(user.mUserId);
        }
        List<CommentUser> ret = new ArrayList<>();
        for (CommentUser user : newItems) {
            if (ids.add(user.mUserId)) {
                ret.add(user);
            }
        }
        return ret;
    }

    @Override
    protected boolean parseResponse(boolean refresh, String cursor, int offset,
            PageResult<CommentUser> result) throws JSONException {
        // An id of zero or below sends no request and reports the page as failed.
        if (diggId <= 0) {
            return false;
        }
        ParamBuilder builder = new ParamBuilder(url);
        builder.addParam("id", diggId);
        builder.addParam("offset", offset);
        builder.addParam("count", getPageSize());
        String body;
        try {
            // Any network error is rethrown as a JSONException, the only checked exception this
            // method declares.
            body = NetworkUtils2.executeGet(-1, builder.build());
        } catch (Exception e) {
            throw new JSONException("digg list request failed: " + e);
        }
        if (StringUtils.isEmpty(body)) {
            return false;
        }
        JSONObject json = new JSONObject(body);
        JSONObject data = json.optJSONObject("data");
        // A body that is not a success answer, or that has no data object, fails the page without
        // touching result.
        if (!BaseJsonRequest.isSuccess(json) || data == null) {
            return false;
        }
        List<CommentUser> users = new ArrayList<>();
        JSONArray list = data.optJSONArray("data");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                CommentUser user = CommentUser.parse(list.optJSONObject(i), false);
                if (user != null) {
                    users.add(user);
                }
            }
        }
        result.items = users;
        result.hasMore = BaseJsonRequest.hasMore(data, false);
        // When the server gives no offset, the next one is this offset plus the users read: offset
        // 20 with 10 users gives 30.
        result.count = data.optInt("offset", offset + users.size());
        // The same fallback applies when total_count is absent.
        totalCount = data.optInt("total_count", offset + users.size());
        return true;
    }
}
