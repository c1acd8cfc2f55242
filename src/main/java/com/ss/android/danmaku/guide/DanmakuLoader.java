/*
 * Fetches danmaku for a video from a URL data source, decodes the protobuf reply and turns it into
 * a DanmakuResult holding a list of renderable Danmaku. load numbers each call, tells the listener
 * when it starts and finishes, and passes the decoded response to convertResponse, which checks
 * the status and hands the items to buildDanmakuList. buildDanmakuList reads shared resources
 * once, then styles each item using the config, duration and timer inherited from
 * BaseDanmakuLoader. parseColor turns the server's color string into an int.
 */
package com.ss.android.danmaku.guide;

import android.content.res.Resources;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.frameworks.baselib.network.http.util.ParamBuilder;
import com.ss.android.account.AccountManager;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.NumberUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.danmaku.R;
import com.ss.android.danmaku.danmaku.loader.BaseDanmakuLoader;
import com.ss.android.danmaku.danmaku.loader.source.UrlDataSource;
import com.ss.android.danmaku.danmaku.model.Danmaku;
import com.ss.android.danmaku.danmaku.model.DanmakuResult;
import com.ss.android.danmaku.danmaku.model.android.AndroidDanmakuList;
import com.ss.android.danmaku.proto.DanmakuItemData;
import com.ss.android.danmaku.proto.DanmakuResponse;
import com.ss.android.feedback.ProtoDecoder;
import com.ss.android.feedback.proto.ResultMessage;
import com.ss.android.newmedia.util.ArrayUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class DanmakuLoader extends BaseDanmakuLoader {

    /**
     * Incremented once per load call, so request ids start at 1 and grow; being atomic, concurrent
     * loads get distinct ids.
     */
    private final AtomicInteger requestCounter;

    public DanmakuLoader(long vStart, long vEnd) {
        super(vStart, vEnd);
        requestCounter = new AtomicInteger(0);
    }

    @Override
    public DanmakuResult load(boolean forceNetwork) {
        final int rid = requestCounter.incrementAndGet();
        if (listener != null) {
            listener.onLoadStart(rid);
        }
        DanmakuResponse response = null;
        DanmakuResult result = null;
        // Only a UrlDataSource is fetched; with any other source, a failed request, an empty body
        // or a rejected status, result stays null and the listener still gets onLoadFinished with
        // null.
        if (dataSource instanceof UrlDataSource) {
            try {
                byte[] bytes = null;
                ParamBuilder builder = new ParamBuilder(((UrlDataSource) dataSource).getUrl());
                // Asks the server for the protobuf format that ProtoDecoder reads below.
                builder.addParam("format", "pb");
                bytes = NetworkUtils2.executeGet(builder.build(), null, null, null, null, false);
                if (!ArrayUtils.isEmpty(bytes)) {
                    response = ProtoDecoder.decode(bytes, new DanmakuResponse());
                }
            } catch (Throwable t) {
                // a failed request leaves the response empty
            }
            result = convertResponse(response);
        }
        if (result != null) {
            // The id matches the one passed to onLoadStart, so the listener can pair the start and
            // finish of the same request.
            result.requestId = rid;
        }
        if (listener != null) {
            listener.onLoadFinished(result, forceNetwork);
        }
        return result;
    }

    private DanmakuResult convertResponse(DanmakuResponse response) {
        DanmakuResult result = null;
        // A status that is null or default counts as success; any other status yields no result.
        if (response != null && ResultMessage.isNullOrDefault(response.status)) {
            long minTime = response.minTime;
            long maxTime = response.maxTime;
            AndroidDanmakuList danmakuList = buildDanmakuList(response.items);
            result = new DanmakuResult();
            result.danmakuList = danmakuList;
            result.minTime = minTime;
            result.maxTime = maxTime;
            result.extra = response.extra;
        }
        return result;
    }

    private AndroidDanmakuList buildDanmakuList(DanmakuItemData[] danmakus) {
        // The list is created before the loop, so an exception part-way returns the items added so
        // far instead of null.
        AndroidDanmakuList danmakuList = null;
        try {
            danmakuList = new AndroidDanmakuList();
            if (!ArrayUtils.isEmpty(danmakus)) {
                AccountManager accountManager = AccountManager.getInstance();
                Resources resources = BaseApplication.getInstance().getResources();
                // Resources and the device id are read once here rather than for each item.
                int defaultColor = resources.getColor(R.color.material_black_38);
                int paddingTop = (int) resources.getDimension(R.dimen.danmaku_top_padding);
                int paddingBottom = (int) resources.getDimension(R.dimen.danmaku_bottom_padding);
                int mySelfColor = resources.getColor(R.color.material_white_90);
                // A device id that cannot be parsed becomes 0.
                long deviceId = NumberUtils.parseLong(AppLog.getDeviceId(), 0L);
                float textSize = resources.getDimension(R.dimen.danmaku_size);

                int orderedColor = BaseApplication.getInstance().getResources().getColor(R.color.material_red2);
                int hottestColor = BaseApplication.getInstance().getResources().getColor(R.color.material_blue2);
                for (DanmakuItemData itemData : danmakus) {
                    Danmaku danmaku = null;
                    // Null entries are skipped and add nothing to the list.
                    if (itemData != null) {
                        danmaku = config.danmakuFactory.create(1, config);
                        danmaku.textSize = textSize;
                        danmaku.id = itemData.id;
                        danmaku.text = itemData.text;
                        long vpos = itemData.time;
                        // keep the position within the known duration
                        if (duration != 0 && vpos > duration) {
                            vpos = duration;
                        }
                        danmaku.setTime(vpos);
                        danmaku.deviceId = itemData.deviceId;
                        // A color string that cannot be read falls back to the default color.
                        danmaku.textColor = parseColor(itemData.color);
                        danmaku.shadowColor = defaultColor;
                        danmaku.userId = itemData.user != null ? itemData.user.userId : 0;
                        danmaku.alpha = 245;
                        danmaku.renderer = config.renderer;
                        danmaku.paddingTop = paddingTop;
                        danmaku.paddingBottom = paddingBottom;
                        danmaku.priority = 1;
                        danmaku.tagType = itemData.tagType;
                        danmaku.renderFlag = itemData.renderFlag;
                        // Net score, e.g. 10 likes and 3 dislikes give 7.
                        danmaku.score = itemData.likeCount - itemData.dislikeCount;
                        // Tag types 1 and 2 replace the parsed color with fixed colors; other tag
                        // types keep it.
                        if (danmaku.tagType == 1) {
                            danmaku.textColor = orderedColor;
                        } else if (danmaku.tagType == 2) {
                            danmaku.textColor = hottestColor;
                        }

                        if (itemData.showScore) {
                            danmaku.scoreVisible = true;
                            // Width grows 5 dp per character of the score text: a score of 12 or
                            // -5 has two characters, so 30 + 10 = 40 dp.
                            danmaku.scoreWidth = ViewUtils.dpToPx((float) (30 + String.valueOf(danmaku.score).length() * 5));
                        }
                        // highlight the current user's own danmaku
                        if (accountManager != null) {
                            // Logged-in users are matched by user id, logged-out users by this
                            // device's id.
                            if ((accountManager.isLogin()
                                    && danmaku.userId == accountManager.getUserId())
                                    || (!accountManager.isLogin()
                                    && deviceId == danmaku.deviceId)) {
                                danmaku.borderColor = mySelfColor;
                            }
                        }
                        danmaku.setTimer(timer);
                        danmakuList.add(danmaku);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return danmakuList;
    }

    private static int parseColor(String color) {
        try {
            // Long.decode accepts 0x, # and leading-0 octal forms and intValue keeps the low 32
            // bits, so "#ff0000" gives 16711680 and a value with alpha bits such as "0xff000000"
            // becomes negative.
            return Long.decode(ActivityUtils2.orDefault(color, "0xffffff")).intValue();
        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught; the fallback equals the default string above.
            return 0xffffff;
        }
    }

}
