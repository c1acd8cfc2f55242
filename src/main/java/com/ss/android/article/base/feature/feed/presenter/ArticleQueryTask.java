package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Pair;

import com.bytedance.common.utility.ByteEncoder;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.compat.EditorCompat;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.util.ParamBuilder;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttnet.config.NetworkConfig;
import com.bytedance.ttnet.http.NetRequestContext;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.ad.model.AdModel;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.StrictSignHelper;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.category.manager.CategoryManager;
import com.ss.android.article.base.feature.command.ArticleCommandHandler;
import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.detail.model.ArticleInfoResult;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.LocationHelper;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.http.legacy.HttpHeader;
import com.ss.android.http.legacy.header.HeaderGroup;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.Item;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.helper.RecentAppsHelper;
import com.ss.android.newmedia.util.UrlOpener;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A feed request. queryAndNotify serves rows from the database, and run fetches from the network.
 * Both post 10 with data or 11 on failure to the handler, with queryObj as the message object.
 */
public class ArticleQueryTask extends BaseJsonRequest
{
    private static final List<String> defaultHosts;
    private static List<String> detailHostOverrides = null;
    private static final AtomicInteger eofCount = new AtomicInteger();
    private static final int[] cachedLocInfo;
    private static volatile int recentAppSentCnt;
    private static volatile int recentAppsSentCount;
    private static int reportEvery;
    private static final AtomicInteger errorCount = new AtomicInteger();
    private static AtomicLong lastLocationTime;
    private static List<String> hostOverrides;
    private final Context appContext;
    private final CategoryManager categoryCache;
    private final Handler handler;
    private final int[] locInfo;
    private final ArticleQueryObj queryObj;

    static
    {
        defaultHosts = new ArrayList();
        recentAppsSentCount = 0;
        recentAppSentCnt = -1;
        hostOverrides = null;

        defaultHosts.add("content.feed.example");
        reportEvery = 3;
        lastLocationTime = new AtomicLong();
        cachedLocInfo = new int[] { -1, -1, -1 };
    }

    /**
     * A null or empty list makes fetchItemDetail fall back to defaultHosts on the Toutiao path.
     */
    public static void setDetailHosts(List<String> hosts)
    {
        detailHostOverrides = hosts;
    }

    /**
     * A null or empty list makes fetchItemDetail fall back to defaultHosts.
     */
    public static void setHosts(List<String> hosts) {
        hostOverrides = hosts;
    }

    /**
     * Used as a count, not a time: every Nth reportable error is reported, a negative value means
     * 3, and 0 turns it off.
     */
    public static void setReportEvery(int secs) {
        reportEvery = secs;
    }

    /**
     * Returns {location mode, lac, cid}, with -1 meaning unknown. The system is queried at most
     * once per 600000 ms across all tasks, and cached values are returned in between. Example:
     * calls at 0 s and 300 s share one reading; a call at 601 s refreshes it.
     */
    private static int[] fetchLocInfo(Context c)
    {
        long t = System.currentTimeMillis();
        if (t - lastLocationTime.get() > 600000L) {
            // The timestamp is stored before querying, so other callers in the window reuse the
            // cache even if this read fails.
            lastLocationTime.set(t);
            int locType = -1;
            int lac = -1;
            int cid = -1;
            try {
                locType = LocationHelper.getLocationMode(c);
                TelephonyManager tm = (TelephonyManager)c.getSystemService("phone");
                CellLocation location = tm.getCellLocation();
                // GSM gives area code and cell id; CDMA network id and base station id are stored
                // in the same two slots.
                if ((location instanceof GsmCellLocation)) {
                    GsmCellLocation loc = (GsmCellLocation)location;
                    lac = loc.getLac();
                    cid = loc.getCid();
                } else if ((location instanceof CdmaCellLocation)) {
                    CdmaCellLocation loc = (CdmaCellLocation)location;
                    lac = loc.getNetworkId();
                    cid = loc.getBaseStationId();
                }
            } catch (Throwable e) {
                Logger.w("ArticleQueryThread", "get loc info exception: " + e);
            }
            synchronized (cachedLocInfo) {
                cachedLocInfo[0] = locType;
                // A negative reading keeps the previously cached lac or cid, while the mode is
                // always overwritten.
                if (lac >= 0) {
                    cachedLocInfo[1] = lac;
                }
                if (cid >= 0) {
                    cachedLocInfo[2] = cid;
                }
            }

            if (Logger.debug()) {
                Logger.d("ArticleQueryThread", "loc info " + locType + " " + lac + " " + cid);
            }
        }

        // A copy is returned so callers cannot change the shared cache.
        int[] result = new int[3];
        synchronized (cachedLocInfo) {
            System.arraycopy(cachedLocInfo, 0, result, 0, 3);
        }
        return result;
    }

    /**
     * Location is gathered only for queryType 1. Type 4 shares that request branch but sends no
     * location, because its locInfo is null.
     */
    public ArticleQueryTask(Context appContext, Handler handler, ArticleQueryObj queryObj)
    {
        super(IRequest.Priority.IMMEDIATE);

        this.appContext = appContext.getApplicationContext();
        this.handler = handler;
        this.queryObj = queryObj;
        if ((queryObj == null) || (queryObj.queryType != 1))
            this.locInfo = null;
        else {
            this.locInfo = fetchLocInfo(appContext);
        }
        this.categoryCache = CategoryManager.getInstance(appContext);
    }

    /**
     * Always cacheable for favorites (type 2); for the feed (type 1) only when a refresh is forced
     * or cached rows are allowed.
     */
    @Override
    public boolean isCacheable() {
        return (((this.queryObj.queryType == 1) && ((this.queryObj.forceRefresh) || (this.queryObj.allowCache))) || (this.queryObj.queryType == 2));
    }

    @Override
    public boolean queryAndNotify()
    {
        long t = System.currentTimeMillis();
        boolean hasData = queryLocalCache(this.appContext, this.queryObj, this.categoryCache);
        this.queryObj.networkCost = (System.currentTimeMillis() - t);
        // A non-zero cursor range that collapses to one value is widened by one so first and last
        // differ. Example: both 1700 gives lastCursor 1699.
        if ((this.queryObj.firstCursor > 0L) && (this.queryObj.firstCursor == this.queryObj.lastCursor)) {
            this.queryObj.lastCursor -= 1L;
        }
        // queryLocalCache returns true whenever forceRefresh is set, so a forced refresh always
        // posts 10 here, even with no cached rows.
        if (hasData || this.queryObj.forceRefresh) {
            Message msg = this.handler.obtainMessage(hasData ? 10 : 11);
            msg.obj = this.queryObj;
            this.handler.sendMessage(msg);
        }
        return hasData;
    }

    @Override
    public void run() {
        // 10012 tells the handler the network fetch is starting, before any result.
        Message msg = this.handler.obtainMessage(10012, this.queryObj);
        this.handler.sendMessage(msg);

        boolean success = fetchFeedList(this.appContext, this.queryObj, this.locInfo, this.categoryCache);
        try {
            // Stats failures are swallowed so they never block the result message.
            if (this.queryObj.streamStat != null) {
                String logLabel = "__all__".equals(this.queryObj.category) ? "feed" : "channel";
                ArticleQueryObj.ResponseInfo info = this.queryObj.streamStat.getResponseInfo();
                // Status 1 only for a recorded HTTP 200; errCode -2 marks a request that recorded
                // no response.
                int status = (info != null) && (info.statusCode == 200) ? 1 : 2;
                int errCode = info != null ? info.statusCode : -2;

                EventLogger.onEvent(this.appContext, "stream_req_stat", logLabel, status, errCode, this.queryObj.streamStat
                        .getStreamTag());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Same cursor widening as in queryAndNotify, applied to the network result.
        if (this.queryObj.firstCursor > 0L && this.queryObj.firstCursor == this.queryObj.lastCursor) {
            this.queryObj.lastCursor -= 1L;
        }
        msg = this.handler.obtainMessage(success ? 10 : 11);
        msg.obj = this.queryObj;
        this.handler.sendMessage(msg);
    }

    /**
     * Fills queryObj from the database only when forceRefresh or allowCache is set. Type 2 reads
     * favorites and reports data even if the list is empty. Any database error is treated as a
     * miss.
     */
    private static boolean queryLocalCache(Context appContext, ArticleQueryObj queryObj, CategoryManager categoryCache)
    {
        try {
            ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(appContext);

            boolean fromPermanentNotify = "permanent_notify".equals(queryObj.fromTag);
            boolean permanentHeadlines = (queryObj.queryType == 1) && ("__all__".equals(queryObj.category)) && (fromPermanentNotify);
            // Set before the read so a cache hit still asks for sub entrances; saveSubEntrances
            // clears it once the server sends a list.
            queryObj.needSubEntrance = true;
            boolean[] hasMoreHolder = new boolean[1];
            long[] timeHolder = new long[1];
            if ((queryObj.forceRefresh) || (queryObj.allowCache)) {
                if (queryObj.queryType == 2) {
                    queryObj.cellRefs = dbHelper.queryFavor(queryObj.maxBehotTime, queryObj.count);

                    queryObj.hasData = true;
                    return true;
                }
                if (queryObj.queryType == 1) {
                    String to = queryObj.category;
                    // Local news rows are stored per city as news_local_ plus the city name, and
                    // permanent-notification headlines use their own key. Both must match the keys
                    // fetchFeedList writes.
                    if ("news_local".equals(queryObj.category)) {
                        to = queryObj.category + "_" + queryObj.cityName;
                    }

                    if (permanentHeadlines) {
                        to = "__permanent__";
                    }
                    List<CellRef> cellRefs = dbHelper.queryCategory(queryObj.maxBehotTime, queryObj.count, to, hasMoreHolder, timeHolder);

                    if ((cellRefs != null) && (!cellRefs.isEmpty())) {
                        queryObj.hasData = true;
                        queryObj.firstCursor = cellRefs.get(0).behotTime;
                        queryObj.lastCursor = cellRefs.get(cellRefs.size() - 1).behotTime;
                        queryObj.cellRefs = cellRefs;
                        queryObj.hasLocalMore = hasMoreHolder[0];
                        queryObj.localTime = timeHolder[0];

                        AppData appData = AppData.getInstance();

                        queryObj.feedFlag = appData.getIntPreference(queryObj.cityName);

                        // Rows with a stick style are also collected into repinCells, which is
                        // created on first use.
                        for (CellRef cell : cellRefs) {
                            if (cell.stickStyle > 0) {
                                if (queryObj.lastStickList == null) {
                                    queryObj.lastStickList = new ArrayList();
                                }
                                queryObj.lastStickList.add(cell);
                            }
                        }
                        return true;
                    }
                }
            }
        }
        catch (Throwable t)
        {
        }

        // A forced refresh reports data even on a miss or a database error, so hasData is true
        // although cellRefs may be unset.
        if (queryObj.forceRefresh) {
            queryObj.hasData = true;
            return true;
        }

        return false;
    }

    // 返回值: 1 完成, 2 重试, 3 抛出异常, 4 放弃请求
    private static int decideRetry(NetRequestContext requestContext, ArticleQueryObj.ResponseInfo responseInfo, int retryCnt, int plainRequest, Context context)
    {
        // Gzip responses are retried only on a transport failure. A status below 200 on the first
        // attempt, with server-error retry enabled, gives 2. Any other non-200 gives 3. A 200
        // gives 1 even when the signature check failed.
        if (requestContext.isGzip) {
            if (responseInfo.statusCode != 200) {
                if ((NetworkConfig.isRetryOnServerError()) && (retryCnt == 0) && (responseInfo.statusCode < 200))
                    return 2;//断网重试
                return 3;
            }
        } else
        {
            // For plain responses the signature result decides. An invalid sign is retried only
            // while fewer than two plain requests were made, network-loss retry is on and the
            // device reports no network. Otherwise it ends in 4, unless decode-error retry is
            // enabled, in which case the invalid data is accepted as 1.
            if (responseInfo.statusCode != 200)
            {
                return 3;
            }
            if ((responseInfo.signInvalid) && (plainRequest < 2) && (NetworkConfig.isRetryOnNetworkLoss()) && (!NetworkUtils.isNetworkAvailable(context)))
            {
                return 2;
            }
            if ((responseInfo.signInvalid) && (!NetworkConfig.isRetryOnDecodeError())) {
                return 4;
            }
        }

        return 1;
    }

    /**
     * Builds the request for queryType, runs it with retries and signature checks, parses the
     * cells and stores them. Returns false with errorCode or errorMessage set on failure; an
     * unknown query type returns false without either.
     */
    private static boolean fetchFeedList(Context appContext, ArticleQueryObj queryObj, int[] locInfo, CategoryManager categoryCache) {
        String strictUrl = null;
        //判断当前手机android版本，以及是否已经进行低概率尝试
        boolean isLowProbabilityTest;
        if (Build.VERSION.SDK_INT >= 9) {
            int shareDataKey = AppData.getShareDataKey();
            // While fewer than two EOF errors have been seen, the test is on for any positive
            // share key; after that, only for key 2.
            isLowProbabilityTest = eofCount.get() < 2 ? shareDataKey > 0 : shareDataKey == 2;
        } else {
            isLowProbabilityTest = false;
        }
        try {
            ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(appContext);
            // clearBefore wipes all stored articles before the request, even if the request later
            // fails.
            if (queryObj.clearBefore) {
                dbHelper.clearArticleData();
            }

            String fromTag = queryObj.fromTag;
            boolean fromPermanentNotify = "permanent_notify".equals(fromTag);
            boolean permanentHeadlines = (queryObj.queryType == 1) && ("__all__".equals(queryObj.category)) && (fromPermanentNotify);
            //是否为话题标签频道
            int categoryName = 0;
            boolean needRecentApps = false;

            ParamBuilder paramObj = new ParamBuilder();
            ParamBuilder headers = new ParamBuilder();
            if (queryObj.queryType == 2) {
                paramObj.setUrl(ApiUrls.REPIN_LIST);
                paramObj.addParam("order", "desc");
                if (queryObj.maxBehotTime > 0L) {
                    paramObj.addParam("max_repin_time", queryObj.maxBehotTime);
                }
                if (queryObj.count > 0) {
                    paramObj.addParam("count", queryObj.count);
                }
            }
            else if (queryObj.queryType == 8) {
                paramObj.setUrl(ApiUrls.USER_ARTICLE_LIST);
                paramObj.addParam("to_user_id", queryObj.targetId);
                if (queryObj.maxBehotTime > 0L) {
                    paramObj.addParam("max_behot_time", queryObj.maxBehotTime);
                }
            } else if ((queryObj.queryType == 10) || (queryObj.queryType == 11)) {
                if (queryObj.queryType == 11)
                {
                    paramObj.setUrl(ApiUrls.BACKGROUND_FEED);
                    paramObj.addParam("is_backgroup", "False");
                }
                else {
                    paramObj.setUrl(ApiUrls.USER_ARTICLE_LIST);
                }
                paramObj.addParam("to_user_id", queryObj.targetId);
                if (queryObj.maxBehotTime > 0L) {
                    paramObj.addParam("max_behot_time", queryObj.maxBehotTime);
                }
                if (queryObj.minBehotTime > 0L) {
                    paramObj.addParam("min_behot_time", queryObj.minBehotTime);
                }
                if (queryObj.count > 0) {
                    paramObj.addParam("count", queryObj.count);
                }
            } else if (queryObj.queryType == 6) {
                paramObj.setUrl(ApiUrls.TYPE6_FEED);
                paramObj.addParam("order", "desc");
                if (queryObj.maxBehotTime > 0L) {
                    paramObj.addParam("max_behot_time", queryObj.maxBehotTime);
                }
                if (queryObj.count > 0) {
                    paramObj.addParam("count", queryObj.count);
                }
            } else if (queryObj.queryType == 7) {
                paramObj.setUrl(ApiUrls.TYPE7_FEED);
                paramObj.addParam("order", "desc");
                if (queryObj.maxBehotTime > 0L) {
                    paramObj.addParam("max_behot_time", queryObj.maxBehotTime);
                }
                if (queryObj.count > 0) {
                    paramObj.addParam("count", queryObj.count);
                }
            } else if (queryObj.queryType == 9) {
                paramObj.setUrl(ApiUrls.TYPE9_FEED);
                paramObj.addParam("order", "desc");
                if (queryObj.maxBehotTime > 0L) {
                    paramObj.addParam("max_behot_time", queryObj.maxBehotTime);
                }
                if (queryObj.count > 0) {
                    paramObj.addParam("count", queryObj.count);
                }
            } else if (queryObj.queryType == 5) {
                paramObj.setUrl(ApiUrls.TYPE5_FEED);

                paramObj.addParam("offset", queryObj.offset);
            }
            else if ((queryObj.queryType == 1) || (queryObj.queryType == 4)) {
                // categoryName is 1 for the hashtag channel, which switches to the hashtag
                // endpoint and adds tag_id and tag_type.
                categoryName = "subv_hashtag".equals(queryObj.category) ? 1 : 0;
                paramObj.setUrl(categoryName != 0 ? ApiUrls.FEED_LIST_HASHTAG : ApiUrls.FEED_LIST);
                boolean isAllCategory = "__all__".equals(queryObj.category);//是否全导频道
                if (queryObj.queryType == 4) {
                    paramObj.addParam("entry_id", queryObj.targetId);
                } else {
                    // The main feed, an empty category, or a category equal to the concern id's
                    // digits sends no category parameter; concern_id is sent instead when
                    // positive.
                    if ((!StringUtils.isEmpty(queryObj.category)) && (!isAllCategory) && (!queryObj.category.equals(String.valueOf(queryObj.concernId)))) {
                        paramObj.addParam("category", queryObj.category);
                        headers.addParam("category", queryObj.category);
                        if (categoryName != 0) {//hashtag interface extra params
                            paramObj.addParam("tag_id", queryObj.tagId);
                            paramObj.addParam("tag_type", queryObj.tagType);
                        }
                    }
                    if (queryObj.concernId > 0L) {
                        paramObj.addParam("concern_id", queryObj.concernId);
                        headers.addParam("concern_id", queryObj.concernId);
                    }
                    paramObj.addParam("refer", queryObj.refer);
                }

                paramObj.addParam("count", queryObj.count);
                if (!StringUtils.isEmpty(queryObj.extra)) {
                    paramObj.addParam("extra", queryObj.extra);
                }

                if (queryObj.minBehotTime > 0L) {
                    paramObj.addParam("min_behot_time", queryObj.minBehotTime);
                }
                if (queryObj.maxBehotTime > 0L) {
                    paramObj.addParam("max_behot_time", queryObj.maxBehotTime);
                }

                if (queryObj.hasFlag(ArticleQueryObj.CtrlFlag.onVideoTab)) {
                    paramObj.addParam("list_entrance", "main_tab");
                }

                // String literals are interned, so locking on "app_setting" serializes with
                // saveSubEntrances, which writes the same preference file. The interval is in
                // seconds; with no stored time it counts from the epoch.
                synchronized ("app_setting") {
                    long previousTime = appContext.getSharedPreferences("app_setting", 0)
                            .getLong(queryObj.category + "sub_channel_time", 0L);

                    paramObj.addParam("last_refresh_sub_entrance_interval", (System.currentTimeMillis() - previousTime) / 1000L);
                }

                if (locInfo != null && locInfo.length > 0 && locInfo[0] >= 0) {
                    paramObj.addParam("loc_mode", locInfo[0]);
                }

                if (!StringUtils.isEmpty(queryObj.fromTag)) {
                    paramObj.addParam("tt_from", queryObj.fromTag);
                }

                if (("news_local".equals(queryObj.category)) && (!StringUtils.isEmpty(queryObj.cityName))) {
                    paramObj.addParam("user_city", queryObj.cityName);
                }

                // Only non-negative lac and cid are sent; the cache holds -1 until a valid reading
                // arrives.
                if (locInfo != null) {
                    int lac = (locInfo != null) && (locInfo.length > 1) ? locInfo[1] : -1;
                    int cid = (locInfo != null) && (locInfo.length > 2) ? locInfo[2] : -1;
                    if (lac >= 0) {
                        paramObj.addParam("lac", lac);
                    }
                    if (cid >= 0) {
                        paramObj.addParam("cid", cid);
                    }
                }

                // recentAppSentCnt stays -1 until it is loaded once from preferences. The app list
                // is attached only if no upload was ever recorded and this process has attached it
                // fewer than two times.
                synchronized ("misc_config") {
                    if (recentAppSentCnt < 0) {
                        recentAppSentCnt = 0;
                        int cnt = appContext.getSharedPreferences("misc_config", 0)
                                .getInt("article_recent_app_sent_cnt", 0);
                        if (cnt > 0)
                            recentAppSentCnt = cnt;
                    }
                    if ((recentAppSentCnt <= 0) && (recentAppsSentCount < 2)) {
                        String recentApps = RecentAppsHelper.getRecentApps(appContext);
                        if (recentApps != null) {
                            paramObj.addParam("recent_apps", recentApps);
                            needRecentApps = true;
                            recentAppsSentCount += 1;
                        }
                    }
                }
            } else if (queryObj.queryType == 3) {
                // Search uses category as the keyword; an empty keyword fails without a request.
                if (StringUtils.isEmpty(queryObj.category)) {
                    queryObj.errorMessage = "query params category is null.";
                    return false;
                }
                paramObj.setUrl(ApiUrls.SEARCH_LIST);

                paramObj.addParam("keyword", queryObj.category);
                paramObj.addParam("offset", queryObj.offset);
                paramObj.addParam("count", queryObj.count);
                if (!StringUtils.isEmpty(queryObj.fromTag)) {
                    paramObj.addParam("from", queryObj.fromTag);
                }
            } else {
                return false;
            }

            String baseUrl = paramObj.getUrl();
            strictUrl = baseUrl;
            long fetchStartTime = System.currentTimeMillis();
            boolean async = true;
            int plainRequest = 0;
            boolean useStrictRequest = false;
            JSONObject infoStrictHttp = null;
            long requestStartTime = System.currentTimeMillis();
            int retryCnt = 0;
            boolean signInvalid = false;
            String responseBody = null;
            // At most two passes run. A result of 2 bumps retryCnt and loops; if the second pass
            // also asks for a retry, the loop ends and parsing goes on with whatever responseBody that
            // pass produced.
            while (retryCnt < 2) {
                NetRequestContext requestContext = new NetRequestContext();

                // Only the first pass is flagged as a non-retry; async is cleared right after, so
                // every later pass sets isRetry.
                requestContext.isRetry = (!async);
                requestContext.allowFallback = true;

                async = false;
                long requestEndTime = System.currentTimeMillis();
                int statusCode;
                Throwable exception;
                try {
                    if (useStrictRequest) {
                        paramObj.addParam("strict", 1);//打开加密开关
                    }
                    // With recent apps the request is a POST with all params in the body, and only
                    // the header params (category, concern_id) go into the URL. Otherwise the full
                    // URL is built and sent as a GET through the Retrofit service, with its query
                    // split into deadInfo.
                    if (needRecentApps) {//是否有需要发送的最近使用app列表参数
                        Map<String, String> recentAppMap = headers.getParams();
                        if ((recentAppMap != null) && (recentAppMap.size() > 0)) {
                            headers.setUrl(strictUrl);
                            strictUrl = headers.build();
                        }
                        /**
                         * strictUrl url
                         * paramObj.getParams() 发送数据流(请求API参数)
                         * requestContext 内容上下文
                         */
                        responseBody = NetworkUtils2.executePost(-1, strictUrl, paramObj.getParams(), null, requestContext);

                        // The persisted counter is raised only after executePost returns without
                        // throwing. A failed upload leaves the app list eligible again, within the
                        // per-process limit of two attempts.
                        synchronized ("misc_config") {
                            recentAppSentCnt += 1;
                            SharedPreferences prefs = appContext.getSharedPreferences("misc_config", 0);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("article_recent_app_sent_cnt", recentAppSentCnt);
                            EditorCompat.apply(editor);
                        }
                    }
                    else {
                        strictUrl = paramObj.build();
                        LinkedHashMap<String, String> deadInfo = new LinkedHashMap();

                        Pair uri = UrlUtils.splitUrl(strictUrl, deadInfo);
                        if (uri != null) {
                            String host = (String)uri.first;
                            String path = (String)uri.second;

                            ArticleApi service = RetrofitUtils.createService(host, ArticleApi.class);
                            if (service != null) {
                                responseBody = service.fetch(-1, path, deadInfo, requestContext)
                                        .execute()
                                        .body();
                            }
                        }
                    }
                    // Any call that returns without throwing counts as 200; a thrown error is
                    // mapped to a status by AppLog.getErrorCode.
                    statusCode = 200;
                    exception = null;
                } catch (Throwable e) {
                    statusCode = AppLog.getErrorCode(e, null);
                    exception = e;
                }

                ArticleQueryObj.ResponseInfo responseInfo = new ArticleQueryObj.ResponseInfo();
                // plainRequest counts non-gzip attempts and bounds signature retries in
                // decideRetry to fewer than two.
                if (!requestContext.isGzip) {
                    plainRequest++;
                }
                if (statusCode == 200) {
                    // A missing sign header is verified as an empty string. The sign fields are
                    // copied into signJson so saveSignRecord can store them with the body.
                    if (requestContext.signJson == null) {
                        requestContext.signJson = new JSONObject();
                    }
                    String sign = requestContext.signJson.optString("X-SS-SIGN");
                    if (StringUtils.isEmpty(sign)) {
                        sign = "";
                    }
                    responseInfo.signInvalid = !StrictSignHelper.verifySign(strictUrl, sign, responseBody, requestContext);
                    responseInfo.rawSign = sign;
                    responseInfo.ssSign = requestContext.ssSign;
                    responseInfo.localSign = requestContext.localSign;
                    responseInfo.bodyIsJson = requestContext.bodyIsJson;
                    responseInfo.extraSign = requestContext.extraSign;
                    requestContext.signJson.put("raw_sign", sign);
                    requestContext.signJson.put("ss_sign", requestContext.ssSign);
                    requestContext.signJson.put("local_sign", requestContext.localSign);
                    requestContext.signJson.put("body_is_json", requestContext.bodyIsJson);
                    requestContext.signJson.put("is_strict", useStrictRequest);
                    infoStrictHttp = requestContext.signJson;
                }

                responseInfo.netType = NetworkUtils.isNetworkAvailable(appContext);
                responseInfo.ttnetRetryServer = NetworkConfig.isRetryOnServerError();
                responseInfo.ttnetRetryNet = NetworkConfig.isRetryOnNetworkLoss();
                responseInfo.ttnetRetryDecode = NetworkConfig.isRetryOnDecodeError();
                responseInfo.plainRequests = plainRequest;
                responseInfo.elapsedMs = (System.currentTimeMillis() - requestEndTime);
                responseInfo.statusCode = statusCode;
                responseInfo.isStrict = useStrictRequest;
                responseInfo.requestType = requestContext.requestType;
                responseInfo.isGzip = requestContext.isGzip;
                queryObj.streamStat.recordResponse(responseInfo);

                signInvalid = responseInfo.signInvalid;

                // Invalid signs on a non-strict attempt are recorded here, before the retry
                // decision. Strict attempts are recorded after parsing, together with the rejected
                // item indices.
                if ((signInvalid) && (!useStrictRequest)) {
                    StrictSignHelper.saveSignRecord(strictUrl, responseBody, infoStrictHttp, null);
                }
                int retry = decideRetry(requestContext, responseInfo, retryCnt, plainRequest, appContext);
                if (retry == 2) {
                    // A retry switches to strict mode only if StrictSignHelper enables it for this
                    // URL; once on, it stays on for later passes.
                    useStrictRequest = StrictSignHelper.isStrictEnabled(strictUrl) ? true : useStrictRequest;

                    retryCnt++;
                    continue;
                }
                if (retry == 4) {
                    queryObj.networkCostFallback = (System.currentTimeMillis() - fetchStartTime);
                    queryObj.errorCode = 23;
                    return false;
                }
                // Result 3 needs a non-200 status, which is only set in the catch branch above, so
                // exception is the real request failure and the outer handler classifies and
                // reports it.
                if (retry != 1) {
                    throw exception;
                }
                break;
            }

            queryObj.networkCostFallback = (System.currentTimeMillis() - fetchStartTime);
            // An empty body fails with code 17 and type 1, the same as bad JSON or a non-success
            // message.
            if (StringUtils.isEmpty(responseBody)) {
                queryObj.errorMessage = "response is null.";
                queryObj.errorCode = 17;
                queryObj.errorType = 1;
                return false;
            }
            JSONObject jObj;
            try {
                jObj = new JSONObject(responseBody);
            } catch (JSONException e) {
                e.printStackTrace();
                reportApiError(appContext, baseUrl, responseBody);

                queryObj.errorMessage = e.getMessage();
                queryObj.errorCode = 17;
                queryObj.errorType = 1;
                return false;
            }

            // getString throws if "message" is missing, and that exception goes to the outer
            // handler instead of producing code 17.
            if (!"success".equals(jObj.getString("message"))) {
                queryObj.errorMessage = "error response: " + responseBody;
                Logger.d("ArticleQueryThread", "get article list error: " + responseBody);
                queryObj.errorCode = 17;
                queryObj.errorType = 1;
                return false;
            }

            queryObj.hasMoreToRefresh = optBooleanFlag(jObj, "has_more_to_refresh", false);

            queryObj.loginStatus = (jObj.optInt("login_status", 0) > 0);
            queryObj.hasMore = hasMore(jObj, false);
            queryObj.totalCount = jObj.optInt("total_count", 0);
            queryObj.specialResult = jObj.optString("special_result", null);
            queryObj.feedFlag = jObj.optInt("feed_flag", 0);

            queryObj.showTopPgcList = optBooleanFlag(jObj, "show_top_pgc_list", false);

            queryObj.action = jObj.optInt("action_to_last_stick", 0);

            queryObj.showEtStatus = jObj.optInt("show_et_status");

            queryObj.responseOffset = jObj.optInt("offset");
            AppData.getInstance().saveIntPreference(queryObj.cityName, queryObj.feedFlag);

            saveSubEntrances(appContext, queryObj, jObj);

            JSONArray dataArray = jObj.getJSONArray("data");
            int dataLen = dataArray.length();
            List<CellRef> cellList = new ArrayList();
            String category = "";
            if (queryObj.queryType == 1) {
                category = queryObj.category;
                // The server's category_name overrides the requested key, but the local news key
                // is still built from the requested category and city, and permanent headlines
                // override both. These keys must match the ones queryLocalCache reads.
                if (!StringUtils.isEmpty(jObj.optString("category_name"))) {
                    category = jObj.optString("category_name");
                }
                if ("news_local".equals(category)) {
                    category = queryObj.category + "_" + queryObj.cityName;
                }
                if (permanentHeadlines)
                    category = "__permanent__";
            }
            else if (queryObj.queryType == 3) {
                category = "__search__";
            }
            else if (queryObj.queryType == 4) {
                category = "__pgc__";
            }

            boolean isFavorList = queryObj.queryType == 2;
            // An empty favorites page ends paging regardless of the server's has_more.
            if ((isFavorList) && (dataLen <= 0)) {
                queryObj.hasMore = false;
            }

            // dataValid is false when the whole response failed its signature check.
            boolean dataValid = !signInvalid;
            JSONArray strictTimes = new JSONArray();
            JSONArray strictErrors = new JSONArray();

            for (int i = 0; i < dataLen; i++) {
                JSONObject dataItem = dataArray.getJSONObject(i);

                // With strict mode on for the URL, each item is a wrapper whose "content" string
                // holds the real item JSON. Items are verified one by one only when the whole
                // response failed its signature and the request was strict; failing indices go to
                // strictErrors and are dropped.
                boolean useStrictData = StrictSignHelper.isStrictEnabled(strictUrl);
                if (useStrictData) {
                    if ((!dataValid) && (useStrictRequest)) {
                        long strictStart = System.currentTimeMillis();
                        boolean isDataValid = StrictSignHelper.verifyItem(dataItem);
                        strictTimes.put(System.currentTimeMillis() - strictStart);
                        if (!isDataValid) {
                            strictErrors.put(i);
                            continue;
                        }
                    }
                    dataItem = new JSONObject(dataItem.optString("content"));
                }
                int cellType = dataItem.optInt("cell_type", -1);
                // Items without cell_type are treated as articles, except those marked is_ad,
                // which are dropped.
                if (cellType ==  -1) {
                    int conf = dataItem.optInt("is_ad", 0);
                    if (conf <= 0) {
                        cellType = 0;
                    }
                    else
                        continue;
                }

                long behotTime = dataItem.optLong("behot_time");
                // Items without a positive behot_time are dropped, since that time is the list
                // cursor.
                if (behotTime <= 0L)
                    continue;
                long cursor = dataItem.optLong("cursor");
                CellRef cellRef = null;
                if (cellType == 0) {
                    cellRef = new CellRef(cellType, category, behotTime);
                    if (!CellRef.extractArticle(cellRef, dataItem)) {
                        continue;
                    }
                    // Stuck article cells from the network are dropped here.
                    if (cellRef.stickStyle > 0) {
                        continue;
                    }
                    if ((isFavorList) && (cellRef.article != null)) {
                        cellRef.article.mUserRepin = dataItem.optInt("user_repin", 0) == 1;
                        long repinTime = dataItem.optLong("user_repin_time", 0L);
                        if (repinTime > 0L) {
                            cellRef.article.mUserRepinTime = repinTime;
                        }
                    }
                    CellRef.extractCommon(cellRef, dataItem, true);
                }
                //广告
                else if (cellType == 10) {
                    cellRef = new CellRef(cellType, category, behotTime);
                    if (!CellRef.extractAd(cellRef, dataItem, true))
                        continue;
                    CellRef.extractCommon(cellRef, dataItem, true);
                }
                else if (cellType == 25) {
                    cellRef = new CellRef(cellType, category, behotTime);
                    if (!CellRef.extractUgc(cellRef, dataItem)) {
                        continue;
                    }
                    // Type 25 cells reuse the stored copy's template. A refresh is needed when
                    // there is no valid stored cell, no template, or a changed template id.
                    // Otherwise the stored template, base URL, timestamp and data are copied and
                    // written into the cell's extras.
                    CellRef last = dbHelper.queryCategoryCell(cellRef.cellKey, category, cellType);

                    if ((last == null) || (!last.isFeedAd()) || (last.feedArticle == null) || (!last.feedArticle.isValid()))
                    {
                        cellRef.feedArticle.needRefresh = true;
                    } else {
                        cellRef.feedArticle.templateHtml = last.feedArticle.templateHtml;
                        cellRef.feedArticle.needRefresh = ((StringUtils.isEmpty(cellRef.feedArticle.templateHtml)) || (!last.feedArticle.templateId.equals(cellRef.feedArticle.templateId)));

                        cellRef.feedArticle.baseUrl = last.feedArticle.baseUrl;
                        cellRef.feedArticle.lastTimestamp = last.feedArticle.lastTimestamp;
                        cellRef.feedArticle.dataFlag = last.feedArticle.dataFlag;
                        cellRef.feedArticle.data = last.feedArticle.data;

                        CellRef.putExtraField(cellRef, "template_html", cellRef.feedArticle.templateHtml);
                        CellRef.putExtraField(cellRef, "base_url", cellRef.feedArticle.baseUrl);
                        CellRef.putExtraField(cellRef, "cell_height", cellRef.feedArticle.cellHeight);
                        CellRef.putExtraField(cellRef, "last_timestamp", String.valueOf(cellRef.feedArticle.lastTimestamp));
                        CellRef.putExtraField(cellRef, "data_flag", String.valueOf(cellRef.feedArticle.dataFlag));
                        CellRef.putExtraField(cellRef, "data", cellRef.feedArticle.data != null ? cellRef.feedArticle.data.toString() : "");
                    }

                    cellRef.feedArticle.useCache = (!cellRef.feedArticle.needRefresh);
                }

                if (cellRef == null)
                    continue;
                // The item's cursor field is kept in mediaId.
                cellRef.mediaId = cursor;
                cellList.add(cellRef);
            }

            // Strict stats use label 0 for a valid response and 1 otherwise, with the count of
            // rejected items and per-item verify times in ms.
            if (useStrictRequest) {
                long strictEnd = System.currentTimeMillis();
                JSONObject extra = new JSONObject();
                extra.put("parse_time", strictEnd - requestStartTime);
                if (strictTimes.length() > 0) {
                    extra.put("decode_times", strictTimes);
                }
                EventLogger.onEvent(appContext, "strict_http_stat", "feed", dataValid ? 0L : 1L, strictErrors.length(), extra);
                if (!dataValid) {
                    StrictSignHelper.saveSignRecord(strictUrl, responseBody, infoStrictHttp, strictErrors);
                }
            }
            if (queryObj.collectStickCells) {
                for (CellRef cell : cellList) {
                    if (cell.stickStyle > 0) {
                        if (queryObj.lastStickList == null) {
                            queryObj.lastStickList = new ArrayList();
                        }
                        queryObj.lastStickList.add(cell);
                    }
                }
            }

            boolean[] hasExpire = new boolean[1];
            if (queryObj.queryType == 2) {
                if (!cellList.isEmpty()) {
                    // topTime ends as the smallest repin time in the page and becomes lastCursor
                    // for the next favorites page. Example: repin times 300, 200, 250 give 200.
                    long topTime = 0L;
                    List<Article> articleList = new ArrayList();
                    for (CellRef cell : cellList) {
                        if ((cell.cellType != 0) || (cell.article == null)) {
                            continue;
                        }
                        articleList.add(cell.article);
                        if ((topTime > 0L) && (topTime <= cell.article.mUserRepinTime))
                            continue;
                        topTime = cell.article.mUserRepinTime;
                    }
                    if (!cellList.isEmpty()) {
                        dbHelper.updateUserRepin(articleList);
                    }
                    queryObj.lastCursor = topTime;
                }

                // An empty page falls back to local favorites from favorQueryTime. It reads up to
                // count rows while more exist, and up to 5000 when the server reports no more.
                int count = queryObj.hasMore ? queryObj.count : 5000;
                if ((cellList.isEmpty()) || (cellList.size() == 0)) {
                    cellList = dbHelper.queryFavor(queryObj.favorQueryTime, count);
                }
            } else if ((queryObj.queryType == 6) || (queryObj.queryType == 7)) {
            } else if (queryObj.queryType == 8) {
                queryObj.pgcUser = PgcUser.extractFromMediaInfoJson(jObj.optJSONObject("user_info"));
            } else if ((queryObj.queryType == 10) || (queryObj.queryType == 11)) {
                queryObj.pgcUser = PgcUser.extractFromMediaInfoJson(jObj.optJSONObject("user_info"));
            }
            else if ((queryObj.queryType == 1) && (categoryName == 0)) {
                if (!cellList.isEmpty()) {
                    // The page's first and last behot times bound the stored range. A
                    // newer-refresh with nothing more pending stretches the lower bound down to
                    // minBehotTime, and an older-load raises the upper bound to maxBehotTime.
                    // Example: a page 900..800 with minBehotTime 700 and no more stores the range
                    // 900..700.
                    long[] ts = { cellList.get(0).behotTime, cellList.get(cellList.size() - 1).behotTime };

                    long topTime = ts[0];
                    long bottomTime = ts[1];

                    if (queryObj.minBehotTime > 0L) {
                        if ((!queryObj.hasMore) && (queryObj.minBehotTime < bottomTime))
                            bottomTime = queryObj.minBehotTime;
                    }
                    else if ((queryObj.maxBehotTime > 0L) && (queryObj.maxBehotTime > topTime)) {
                        topTime = queryObj.maxBehotTime;
                    }

                    queryObj.firstCursor = ts[0];
                    queryObj.lastCursor = ts[1];

                    // clearUnknown is set only for a request with neither a min nor a max behot
                    // time.
                    boolean clearUnknown = (queryObj.minBehotTime <= 0L) && (queryObj.maxBehotTime <= 0L);

                    dbHelper.deleteOrCancelLastStick(queryObj);
                    dbHelper.insertCategoryList(cellList, category, topTime, bottomTime, clearUnknown, hasExpire);
                } else {
                    // An empty page still updates the category's refresh time.
                    dbHelper.updateCategoryRefreshTime(category);
                }
            } else if (((queryObj.queryType == 3) || (queryObj.queryType == 4)) &&
                    (!cellList.isEmpty())) {
                dbHelper.insertArticles(cellList);
            }

            try
            {
                // Tips parse failures are ignored. expireFlag comes from the insert above and
                // stays false for other query types.
                JSONObject dataInfo = jObj.optJSONObject("tips");
                if (dataInfo != null) {
                    AdModel adModel = AdModel.fromJson(dataInfo);
                    if (adModel != null) {
                        adModel.expireFlag = hasExpire[0];
                    }
                    queryObj.adModel = adModel;
                }
            }
            catch (Exception ignored)
            {
            }

            queryObj.cellRefs = cellList;
            // A success resets the error counter used to sample reports.
            errorCount.set(0);
            return true;
        } catch (Throwable t) {
            int errorCode = ErrorClassifier.classify(appContext, t);

            String[] signHolder = new String[1];
            int errorType = AppLog.getErrorCode(t, signHolder);
            queryObj.apiErrorSign = signHolder[0];
            if (null != t) {
                queryObj.errorMessage = t.getMessage();
                queryObj.errorDetail = t.toString();
            }

            if ((null != t) && (errorCode == 18) && (Logger.debug())) {
                t.printStackTrace();
            }
            boolean needReport = false;
            try {
                // Only the first EOF under the low-probability test is reported. The increment to
                // 1 passes the check; later ones reach 2 or more.
                if ((isLowProbabilityTest) && ((t instanceof EOFException))) {
                    eofCount.incrementAndGet();
                    if (eofCount.get() < 2) {
                        needReport = true;
                    }
                }
                // Every interval-th reportable error is reported. A negative setting falls back to
                // 3, and 0 turns reporting by count off. Example: with 3, the 3rd, 6th and 9th
                // errors since the last success are reported.
                int interval = reportEvery;
                if (interval < 0) {
                    interval = 3;
                }

                if ((interval > 0) && (UrlOpener.isReportableError(errorCode)) && (errorCount.incrementAndGet() % interval == 0))
                {
                    needReport = true;
                }

                if (needReport) {
                    AppLog.reportException(t, strictUrl, "api_error_report");
                }
            }
            catch (Exception ignored) {
            }
            queryObj.errorCode = errorCode;
            queryObj.errorType = errorType;
        }
        return false;
    }

    /**
     * Only for queryType 1. A missing or JSON-null sub_entrance_list keeps needSubEntrance true;
     * any other value clears it, but only an array is stored and parsed.
     */
    private static void saveSubEntrances(Context appContext, ArticleQueryObj queryObj, JSONObject jObj) {
        if ((appContext == null) || (queryObj == null) || (jObj == null) || (queryObj.queryType != 1))  {
            return;
        } else {
            if (jObj.isNull("sub_entrance_list")) {
                queryObj.needSubEntrance = true;
                return;
            } else {
                queryObj.needSubEntrance = false;

                JSONArray subEntranceArray = jObj.optJSONArray("sub_entrance_list");
                if (subEntranceArray != null)
                {
                    synchronized ("app_setting") {
                        SharedPreferences prefs = appContext.getSharedPreferences("app_setting", 0);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(queryObj.category + "sub_channel", subEntranceArray.toString());
                        EditorCompat.apply(editor);
                    }

                    synchronized ("app_setting") {
                        SharedPreferences prefs = appContext.getSharedPreferences("app_setting", 0);

                        SharedPreferences.Editor editor = prefs.edit();
                        // An empty list stores time 0, so the next request reports an interval
                        // counted from the epoch.
                        if (subEntranceArray.length() > 0)
                            editor.putLong(queryObj.category + "sub_channel_time", System.currentTimeMillis());
                        else {
                            editor.putLong(queryObj.category + "sub_channel_time", 0L);
                        }
                        EditorCompat.apply(editor);
                    }

                    List subEntranceList = new ArrayList();

                    for (int i = 0; i < subEntranceArray.length(); i++)
                    {
                        JSONObject subArray = subEntranceArray.optJSONObject(i);

                        LinkInfo subObj = new LinkInfo();
                        subObj.parseJson(subArray);
                        subEntranceList.add(subObj);
                    }

                    // The list is replaced only after every entry is parsed.
                    queryObj.subEntrances.clear();
                    queryObj.subEntrances.addAll(subEntranceList);
                }
            }

        }

    }

    /**
     * Fetches one article body, trying hosts in order. Returns null on a 304, for a local UGC
     * article, or when every attempt fails.
     */
    public static ArticleDetailResult fetchItemDetail(ArticleDbHelper dbHelper, Item article, boolean isToutiao, String eTag) throws JSONException {
        if (article == null)
            return null;

        List<String> allHosts = hostOverrides;
        if (isToutiao) {
            allHosts = detailHostOverrides;
        }

        if ((allHosts == null) || (allHosts.isEmpty())) {
            allHosts = defaultHosts;
        }

        int t = 0;
        for (String host : allHosts) {
            String message = null;
            t++;
            // At most two hosts are tried; the third iteration returns null before any request.
            if (t >= 3) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            // The Toutiao path always uses ITEM_DETAIL_LOCAL, so a second attempt repeats the same
            // URL whatever host is listed.
            if (isToutiao)
                builder.append(ApiUrls.ITEM_DETAIL_LOCAL);
            else {
                builder.append("https://");
                builder.append(host);
                builder.append("/article/content/15/1/");
            }

            if (((article instanceof Article)) && (((Article)article).mUgcFromLocal))
                return null;
            builder.append(article.mGroupId).append("/").append(article.mItemId).append("/")
            .append(article.mAggrType).append("/");

            if (isToutiao) {
                // A negative cached group id is sent as 0.
                long cachedGroupId = ArticleCommandHandler.getCachedGroupId(new Article(article.mGroupId, article.mItemId, article.mAggrType).getItemKey());

                if (cachedGroupId < 0L) {
                    cachedGroupId = 0L;
                }
                builder.append(cachedGroupId).append("/");
            }
            String url = builder.toString();

            HeaderGroup responseHeaders = new HeaderGroup();
            List httpHeaders = null;
            // The ETag is sent only on the non-Toutiao path, which is also the only path that
            // handles 304.
            if ((!isToutiao) && (!StringUtils.isEmpty(eTag))) {
                httpHeaders = new ArrayList();
                NetworkUtils2.addHeaders(httpHeaders, eTag, null);
            }

            try {
                long startTime = System.currentTimeMillis();
                LinkedHashMap<String, String> deadInfo = new LinkedHashMap();
                Pair uri = UrlUtils.splitUrl(url, deadInfo);
                if(uri != null){
                    String urlHost = (String)uri.first;
                    String path = (String)uri.second;

                    ArticleApi service = RetrofitUtils.createService(urlHost, ArticleApi.class);
                    if (service != null) {
                        SsResponse response = service.fetchWithHeaders(-1, path, deadInfo, httpHeaders)
                                .execute();
                        NetworkUtils2.copyHeaders(response,responseHeaders);
                        message = (String)response.body();
                    }
                }
                long endTime = System.currentTimeMillis();
                // Requests slower than 3000 ms are reported as "loading" but still used.
                if (endTime - startTime > 3000L) {
                    reportDetailEvent("loading", article.mGroupId, null);
                }
            } catch (Exception e) {
                if ((e instanceof HttpResponseException)) {
                    int status = ((HttpResponseException)e).getStatusCode();

                    JSONObject extra = new JSONObject();
                    extra.put("error_type", 0);
                    extra.put("status", status);
                    reportDetailEvent("error", article.mGroupId, extra);

                    // A 304 means the cached body is still current. Only its ETag, fetch time and
                    // max age are updated, and null tells the caller to keep the cache.
                    if ((status == 304) && (!isToutiao) && (!StringUtils.isEmpty(eTag))) {
                        long currentTime = System.currentTimeMillis();
                        HttpHeader header = responseHeaders.getFirstHeader("ETag");
                        String newETag = null;
                        if (header != null) {
                            newETag = header.getValue();
                        }
                        long maxAge = NetworkUtils2.getCacheAge(responseHeaders);
                        if (maxAge < 0L) {
                            maxAge = 0L;
                        }
                        if (dbHelper != null) {
                            dbHelper.updateDetailCacheById(article.mGroupId, article.mItemId, article.mAggrType, newETag, currentTime, maxAge);
                        }
                        if (Logger.debug()) {
                            Logger.v("ArticleQueryThread", "item detail get 304 " + article.mGroupId + " " + eTag);
                        }
                        return null;
                    }
                }
                // Any other request error moves on to the next host.
                continue;
            }
            if (StringUtils.isEmpty(message)) {
                JSONObject extra = new JSONObject();
                extra.put("error_type", 1);
                extra.put("error_msg", "missing response");
                reportDetailEvent("error", article.mGroupId, extra);
                continue;
            }
            JSONObject dataObj;
            try {
                JSONObject jObj;
                try {
                    jObj = new JSONObject(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    reportApiError(null, url, message);
                    reportResponseSample("api_error", "json", 0L, 0L, url, message);
                    continue;
                }

                if (!isSuccess(jObj)) {
                    Logger.w("ArticleQueryThread", "get item detail error: " + message);
                    JSONObject extra = new JSONObject();
                    extra.put("error_type", 1);
                    extra.put("error_msg", "api message error");
                    reportDetailEvent("error", article.mGroupId, extra);
                    continue;
                }

                dataObj = jObj.getJSONObject("data");
                long groupId = dataObj.optLong("group_id");
                // A response for a different group is discarded and the next host is tried.
                if (article.mGroupId != groupId) {
                    Logger.d("ArticleQueryThread", "detail error: group_id unmatch: " + article.mGroupId + " " + groupId);

                    continue;
                }
            }
            catch (Exception e) {
                JSONObject extra = new JSONObject();
                extra.put("error_type", 1);
                extra.put("error_msg", "missing field data");
                reportDetailEvent("error", article.mGroupId, extra);
                continue;
            }

            boolean deleted = dataObj.optInt("delete") > 0;
            String content = dataObj.optString("content");

            long time = System.currentTimeMillis();
            ArticleDetailResult result = new ArticleDetailResult();
            result.groupId = article.mGroupId;
            result.itemId = article.mItemId;
            result.aggrType = article.mAggrType;
            result.content = content;
            result.cacheToken = eTag;
            result.timestamp = time;
            result.deleted = deleted;

            String imageJson = "";
            try {
                JSONArray imageArray = dataObj.optJSONArray("image_detail");
                if (imageArray != null) {
                    result.imageDetailList = ImageInfo.parseImageList(imageArray, false);//解析多图信息
                    imageJson = imageArray.toString();
                }
            } catch (Exception ignored) {
            }
            String thumbImageJson = "";
            try {
                JSONArray thumbImageArray = dataObj.optJSONArray("thumb_image");
                if (thumbImageArray != null)
                {
                    result.thumbImageList = ImageInfo.parseImageList(thumbImageArray, false);//解析非拆图
                    thumbImageJson = thumbImageArray.toString();
                }
            } catch (Exception ignored) {
            }
            result.parseFrom(dataObj);

            int articleType = dataObj.optInt("article_type");
            // A result with bit 131072 of the group id set and article_type 1 is kept even without
            // content. Other results with empty content are skipped unless deleted.
            boolean isOfficialPage = ((result.groupId & 131072L) > 0L) && (articleType == 1);
            if ((!result.deleted) && (StringUtils.isEmpty(content)) && (!isOfficialPage)) {
                continue;
            }
            long itemId = 0L;
            // The response's item_id fills in a missing one, only on the Toutiao path.
            if ((isToutiao) && (article.mItemId <= 0L) && (dataObj.has("item_id"))) {
                itemId = dataObj.optLong("item_id");
            }
            Article dbArticle = new Article(article.mGroupId, article.mItemId > 0L ? article.mItemId : itemId, article.mAggrType);
            if (isToutiao) {
                JsonUtils.fillArticle(dataObj, dbArticle);
                dbArticle.mDeleted = deleted;
                if (dbArticle.mDeleted) {
                    dbArticle.mCommentCount = 0;
                }
                result.article = dbArticle;
            }
            // Deleted articles are queued for removal instead of saved. Others are saved with the
            // response ETag and a max age clamped at 0.
            if (result.deleted) {
                dbHelper.enqueueArticleDelete(dbArticle);
                reportDetailEvent("delete", article.mGroupId, null);
            } else {
                HttpHeader eTagHeader = responseHeaders.getFirstHeader("ETag");
                String retEtag = null;
                if (eTagHeader != null) {
                    retEtag = eTagHeader.getValue();
                }
                long maxAge = NetworkUtils2.getCacheAge(responseHeaders);
                if (maxAge < 0L) {
                    maxAge = 0L;
                }
                dbHelper.insertDetail(dbArticle, result, retEtag, imageJson, thumbImageJson, maxAge);
            }

            // These checks only report incomplete content; the result is still returned.
            if ((articleType == 1) && ((result.article == null) || (StringUtils.isEmpty(result.article.mArticleUrl)))) {
                JSONObject extra = new JSONObject();
                extra.put("error_type", 1);
                extra.put("error_msg", "webContent with no content");
                reportDetailEvent("error", article.mGroupId, extra);
            } else if ((articleType == 0) && (StringUtils.isEmpty(result.content)) && ((result.imageDetailList == null) || (result.imageDetailList.isEmpty()))) {
                JSONObject extra = new JSONObject();
                extra.put("error_type", 1);
                if (StringUtils.isEmpty(result.content))
                    extra.put("error_msg", "nativeArticle with no content");
                else {
                    extra.put("error_msg", "nativeGallery with no gallery");
                }
                reportDetailEvent("error", article.mGroupId, extra);
            }

            return result;
        }
        return null;
    }

    /**
     * Events with an empty name are dropped.
     */
    private static void reportDetailEvent(String event, long groupId, JSONObject extra) {
        if (!StringUtils.isEmpty(event))
            EventLogger.onEvent(NewMediaApplication.getInstance(), "article", "detail_load", event, groupId, 0L, extra);
    }

    private static void reportResponseSample(String category, String label, long groupId, long itemId, String url, String data)
    {
        try {
            JSONObject extra = new JSONObject();
            if (!StringUtils.isEmpty(url)) {
                extra.put("url", url);
            }
            byte[] bytes = data.getBytes("UTF-8");
            extra.put("data", ByteEncoder.encode(bytes, 0, Math.min(bytes.length, 16)));

        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Logs the URL and the first 16 bytes of the UTF-8 body, encoded by ByteEncoder; empty
     * messages are not logged. A null context is taken from AppData.
     */
    private static void reportApiError(Context appContext, String url, String message)
    {
        if (StringUtils.isEmpty(message))
            return;
        try
        {
            if (appContext == null) {
                appContext = AppData.getInstance().getAppComponent().getContext();
            }
            JSONObject extra = new JSONObject();
            if (!StringUtils.isEmpty(url)) {
                extra.put("url", url);
            }
            byte[] bytes = message.getBytes("UTF-8");
            extra.put("data", ByteEncoder.encode(bytes, 0, Math.min(bytes.length, 16)));

            EventLogger.onEvent(appContext, "api_error", "json", 0L, 0L, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null article, an empty response or a non-success message; a missing
     * "data" object throws JSONException.
     */
    public static ArticleInfoResult fetchArticleInfo(ArticleDbHelper dbHelper, Article ad, long insertId, String category, int direction, String refer, int count, int page, boolean backward)
            throws Exception
    {
        if (ad == null) {
            return null;
        }
        ParamBuilder pb = new ParamBuilder(ApiUrls.ARTICLE_INFO);
        pb.addParam("group_id", ad.mGroupId);
        pb.addParam("item_id", ad.mItemId);
        pb.addParam("aggr_type", ad.mAggrType);
        pb.addParam("context", 1);
        if (direction > 0) {
            pb.addParam("flag", direction);
        }
        if (!StringUtils.isEmpty(refer)) {
            pb.addParam("from", refer);
        }
        if (insertId > 0L) {
            pb.addParam("ad_id", insertId);
        }
        if (count > 0) {
            pb.addParam("flags", count);
        }
        if (ad.mVideoSubjectId > 0L) {
            pb.addParam("video_subject_id", ad.mVideoSubjectId);
        }
        if (!StringUtils.isEmpty(category)) {
            // Per-city local news categories are sent as plain news_local.
            pb.addParam("from_category", category.startsWith("news_local_") ? "news_local" : category);
        }

        pb.addParam("article_page", page);

        String response = NetworkUtils2.executeGet(-1, pb.build());
        if (StringUtils.isEmpty(response))
            return null;

        JSONObject jObj = new JSONObject(response);

        if (!isSuccess(jObj)) {
            Logger.d("ArticleQueryThread", "get article info error: " + jObj);

            return null;
        }

        JSONObject dataObj = jObj.getJSONObject("data");

            ArticleInfoResult result = new ArticleInfoResult(ad.mGroupId, ad.mItemId);

            result.parseFrom(dataObj, backward);

            // A deleted result queues the article for removal when a database helper is given.
            if ((result != null) && (result.deleted) && (dbHelper != null))
                dbHelper.enqueueArticleDelete(ad);

            return result;
    }
}
