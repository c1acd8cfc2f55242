package com.ss.android.article.base.feature.feed.presenter;

import com.ss.android.ad.model.AdModel;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.PgcUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * One list query and its answer: what the list asks for (query type, category, cursors, count,
 * flags) and what ArticleQueryTask fills in (cells, cursors, paging flags, errors). It travels
 * from the list to the task and back to the list in the handler message.
 *
 * Query types: 1 feed, 2 favorites, 3 search, 4 entry feed, 5/6/7/9 other feeds, 8/10 a user's
 * articles, 11 background feed.
 */
public class ArticleQueryObj {

    /** Switches of a feed query. */
    public enum CtrlFlag {
        /** The list is the page of the video tab. */
        onVideoTab
    }

    /** What one HTTP attempt of the query answered. */
    public static class ResponseInfo {
        public int statusCode;
        public boolean signInvalid;
        public String rawSign;
        public String ssSign;
        public String localSign;
        public boolean bodyIsJson;
        public String extraSign;
        public boolean netType;
        public boolean ttnetRetryServer;
        public boolean ttnetRetryNet;
        public boolean ttnetRetryDecode;
        public int plainRequests;
        public long elapsedMs;
        public boolean isStrict;
        public int requestType;
        public boolean isGzip;

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("status", statusCode);
                json.put("sign_invalid", signInvalid);
                json.put("plain_requests", plainRequests);
                json.put("elapsed_ms", elapsedMs);
                json.put("is_strict", isStrict);
                json.put("is_gzip", isGzip);
                json.put("net", netType);
            } catch (JSONException ignored) {
                // Only plain values are put.
            }
            return json;
        }
    }

    /** The HTTP attempts of one query; the last one decides the reported status. */
    public static class StreamStat {
        private final List<ResponseInfo> responses = new ArrayList<>();

        public synchronized void recordResponse(ResponseInfo info) {
            responses.add(info);
        }

        public synchronized ResponseInfo getResponseInfo() {
            return responses.isEmpty() ? null : responses.get(responses.size() - 1);
        }

        /** The attempts as the extra of the stream_req_stat event. */
        public synchronized JSONObject getStreamTag() {
            JSONObject json = new JSONObject();
            try {
                json.put("attempts", responses.size());
                ResponseInfo last = getResponseInfo();
                if (last != null) {
                    json.put("last", last.toJson());
                }
            } catch (JSONException ignored) {
                // Only plain values are put.
            }
            return json;
        }
    }

    // ---------------------------------------------------------------- request

    public int queryType;
    /** Number the list gave this query; answers of older queries are dropped by the list. */
    public int queryId;
    public String category;
    public String cityName;
    public long concernId;
    public int count;
    public long maxBehotTime;
    public long minBehotTime;
    public int offset;
    public long targetId;
    public String keyword;
    public String extra;
    public String refer = "1";
    /** Where the query was started from ("permanent_notify", ...), sent as tt_from. */
    public String fromTag;
    /** How a refresh was started: "auto", "tip", "last_read" or null. */
    public String refreshType;
    public long tagId;
    public long tagType;
    public int listMode;
    public boolean allowCache;
    public boolean forceRefresh;
    /** No network when the query was made: only stored rows can answer. */
    public boolean offline;
    public boolean clearBefore;
    public boolean collectStickCells;
    public long favorQueryTime;
    public boolean isFirstLoad;
    public long startTime = System.currentTimeMillis();
    private final EnumSet<CtrlFlag> flags;
    /** The cells the list showed when the query was made. */
    public List<CellRef> pendingItems;

    // ---------------------------------------------------------------- answer

    public List<CellRef> cellRefs;
    public boolean hasData;
    public boolean hasMore;
    public boolean hasMoreToRefresh;
    public boolean hasLocalMore;
    public long firstCursor;
    public long lastCursor;
    public long localTime;
    public boolean loginStatus;
    public int totalCount;
    /** A search answered by a special result page: its URL, shown instead of the list. */
    public String specialResult;
    public int feedFlag;
    public boolean showTopPgcList;
    /** What to do with the stored stick cells (action_to_last_stick). */
    public int action;
    public boolean refreshing;
    public boolean forceDeleteStick;
    /** Stick cells of the answer. */
    public List<CellRef> lastStickList;
    public int showEtStatus;
    public int responseOffset;
    public PgcUser pgcUser;
    public AdModel adModel;
    public boolean needSubEntrance;
    public final List<LinkInfo> subEntrances = new ArrayList<>();
    public int errorCode;
    public int errorType;
    public String errorMessage;
    public String errorDetail;
    public String apiErrorSign;
    public long networkCost;
    public long networkCostFallback;
    public final StreamStat streamStat = new StreamStat();
    /** Nothing newer than the list's top came back. */
    public boolean isTopEmpty;
    /** Where the last-read marker sits in the answer (0: none). */
    public int lastReadOffset;
    /** The answer holds the stored top of the list. */
    public boolean hasLocalTop;
    /** The server asks the list to refresh on its next show. */
    public boolean refreshFlag;

    /**
     * A feed query (type 1) of the list page.
     *
     * @param queryId     number of the query in its list
     * @param offline     no network: answer from stored rows
     * @param minBehotTime cursor of a refresh at the top: newer than this (0: none)
     * @param maxBehotTime cursor of a load at the bottom: older than this (0: none)
     * @param firstPage   first page of an empty list: stored rows may answer first
     * @param clearBefore drop the stored rows first
     */
    public ArticleQueryObj(int queryId, String category, boolean offline, long minBehotTime,
                           long maxBehotTime, int count, boolean firstPage, boolean clearBefore,
                           String refreshType, String fromTag, String extra,
                           EnumSet<CtrlFlag> flags, int listMode, long concernId) {
        this.queryType = 1;
        this.queryId = queryId;
        this.category = category;
        this.offline = offline;
        this.maxBehotTime = maxBehotTime;
        this.minBehotTime = minBehotTime;
        this.count = count;
        this.allowCache = firstPage || offline;
        this.clearBefore = clearBefore;
        this.refreshType = refreshType;
        this.fromTag = fromTag;
        this.extra = extra;
        this.flags = flags != null ? flags : EnumSet.noneOf(CtrlFlag.class);
        this.listMode = listMode;
        this.concernId = concernId;
        this.refreshing = minBehotTime > 0 || maxBehotTime <= 0;
    }

    /**
     * A query of one of the other lists (favorites, histories, ...).
     */
    public ArticleQueryObj(int queryId, boolean allowCache, int queryType, long maxBehotTime,
                           int count, boolean forceRefresh, long targetId, String extra) {
        this.queryId = queryId;
        this.allowCache = allowCache;
        this.queryType = queryType;
        this.maxBehotTime = maxBehotTime;
        this.count = count;
        this.forceRefresh = forceRefresh;
        this.targetId = targetId;
        this.extra = extra;
        this.flags = EnumSet.noneOf(CtrlFlag.class);
    }

    /**
     * A user's video list: type 10 for the signed-in user's own page, 8 for another user's page.
     */
    public ArticleQueryObj(int queryId, long maxBehotTime, int count, long minBehotTime, long userId,
                           boolean otherUser) {
        this.queryType = otherUser ? 8 : 10;
        this.queryId = queryId;
        this.maxBehotTime = maxBehotTime;
        this.count = count;
        this.minBehotTime = minBehotTime;
        this.targetId = userId;
        this.flags = EnumSet.noneOf(CtrlFlag.class);
    }

    /** The signed-in user's own video list (type 10). */
    public ArticleQueryObj(int queryId, long maxBehotTime, int count, long minBehotTime, long userId) {
        this(queryId, maxBehotTime, count, minBehotTime, userId, false);
    }

    /**
     * A search (type 3): the keyword is sent in place of the category.
     */
    public ArticleQueryObj(int queryId, String keyword, int offset, int count, String fromTag) {
        this.queryType = 3;
        this.queryId = queryId;
        this.keyword = keyword;
        this.category = keyword;
        this.offset = offset;
        this.count = count;
        this.fromTag = fromTag;
        this.flags = EnumSet.noneOf(CtrlFlag.class);
    }

    public boolean hasFlag(CtrlFlag flag) {
        return flags.contains(flag);
    }
}
