/*
 * Warms a local proxy cache with the start of feed videos before the user plays them.
 * preloadForItem runs a chain of gates and starts the proxy server once. It then either preloads
 * straight from a play config held in urlCache or queues a PreloadTask on the scheduler, which
 * runs one task at a time. Task results and proxy logs arrive as messages on the weak handler, and
 * each handled task message posts a task-done message 100 ms later so the scheduler can start the
 * next task. urlCache entries carry an elapsedRealtime stamp and expire after 40 minutes.
 */
package com.ss.android.article.base.feature.video.preload;

import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.MediaItem;
import com.ss.android.article.base.feature.video.PreloadTask;
import com.ss.android.article.base.feature.video.VideoUrlHolder;
import com.ss.android.article.base.feature.video.PlayerConfig;
import com.ss.android.article.base.feature.video.clarity.ClarityManager;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.StringUtils2;
import com.toutiao.proxyserver.cache.CacheConfig;
import com.toutiao.proxyserver.PlayerCallback;
import com.toutiao.proxyserver.Preloader;
import com.toutiao.proxyserver.ProxyRegistry;
import com.toutiao.proxyserver.ProxyServer;
import com.toutiao.proxyserver.storage.CacheDirs;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PreloadManager implements WeakHandler.CollectionListener, PlayerCallback.LogListener {
    private static final String TAG_PROXY_LOG = "TAG_PROXY_proxy_log";

    /**
     * 40 minutes in milliseconds, 2,400,000: the age past which a cached play config is dropped.
     */
    private static final long URL_CACHE_LIVE_TIME = 40 * 60 * 1000L;

    private static final int MSG_CACHE_VIDEO_MODEL = 10;
    private static final int MSG_PROXY_LOG = 1001;
    private static final int MSG_PRELOAD_TASK_DONE = 1002;
    private static final int MSG_PROCESS_TASK = 11;

    /**
     * Handed to every PreloadTask and used for proxy logs; handleMessage runs on this handler's
     * thread.
     */
    private final WeakHandler handler = new WeakHandler(this);
    private final PreloadScheduler scheduler = new PreloadScheduler();
    private Executor logExecutor;

    private static volatile PreloadManager instance;
    /**
     * Keyed by video id; for entries parsed from an article, the Long is the article's own
     * timestamp rather than the insertion time.
     */
    private final Map<String, Pair<VideoUrlHolder, Long>> urlCache = new HashMap<>();
    private final Set<String> excludedVids = new HashSet<>();
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }


    private PreloadManager() {

    }

    public void cacheArticleUrl(Article article) {
        if (article == null) {
            return;
        }
        // Any entry, even an expired one, blocks re-parsing until getCachedVideo removes it.
        if (urlCache.containsKey(article.mVid)) {
            return;
        }

        // The pair holds the config JSON and its timestamp. The timestamp is compared against
        // SystemClock.elapsedRealtime, so it must come from that clock.
        Pair<String, Long> pair = article.getCachedVideoUrl();
        if (pair == null || isExpired(pair.second)) {
            return;
        }
        String json = pair.first;
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(json);
            PlayerConfig config = new PlayerConfig();

            config.parse(jsonObj);
            // A config without its own vid takes the article's, so preloadVideo has a key to cache
            // and preload under.
            if (TextUtils.isEmpty(config.vid)) {
                config.vid = article.mVid;
            }
            VideoUrlHolder holder = new VideoUrlHolder();
            holder.config = config;
            // Keeps the article's original timestamp, so expiry still counts from when the article
            // stored the URL.
            urlCache.put(article.mVid, Pair.create(holder, pair.second));
            if (ActivityUtils2.isDeveloperMode()) {
                Log.e("url_cache", "parse url from article succeed!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void preloadForItem(CellRef cellRef) {
        if (cellRef == null || cellRef.article == null) {
            return;
        }
        Article article = cellRef.article;
        String vid = article.mVid;

        // Parsing first lets a fresh config held by the article skip the queued task further down.
        cacheArticleUrl(article);

        //dont preload for live video
        if (article.hasVideo() && !article.isLiveVideo()) {
            if (TextUtils.isEmpty(vid)) {
                return;
            }

            // An article marked for pre-cache passes this gate; others need isPreloadEnabled,
            // which also requires developer mode. The app-level preload switch below applies to
            // both.
            if (!article.isPreCacheVideo() && !isPreloadEnabled()) {
                return;
            }

            if (!AppData.getInstance().isVideoPreloadEnabled()) {
                return;
            }

            if (!NetworkUtils2.isNetworkAvailable()) {
                return;
            }

            if (excludedVids.contains(vid)) {
                return;
            }

            // The flag is set before the try, so a start that throws is not retried. The proxy
            // cache is capped at 300 MB (300 * 1024 * 1024 bytes).
            if (!proxyStarted) {
                proxyStarted = true;
                PlayerCallback.register(this);
                try {
                    CacheConfig con = new CacheConfig(CacheDirs.getCacheDir(BaseApplication.getInstance()));
                    con.setMaxSize(300 * 1024 * 1024L);
                    ProxyRegistry.register(con, BaseApplication.getInstance());
                    ProxyServer.getInstance().start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A cached config is preloaded at once, without going through the scheduler.
            VideoUrlHolder holder = getCachedVideo(vid);
            if (holder != null) {
                preloadVideo(holder, false);
                return;
            }

            PreloadTask task = new PreloadTask(handler, article.getVideoSp(), vid, article.mItemId, cellRef.category, 1,
                    cellRef.getItemId(), false);

            // Without a cached config the work is queued as a task; the scheduler starts one task
            // at a time, newest first.
            scheduler.enqueue(task);
        }
    }

    private boolean proxyStarted;

    private void preloadVideo(VideoUrlHolder holder, boolean fromNetwork) {
        PlayerConfig config = holder.config;
        if (config == null) {
            return;
        }

        String vid = config.vid;

        // In auto mode this call also records the chosen level as ClarityManager's current
        // clarity.
        MediaItem model = ClarityManager.selectModel(config.getModels());

        String mainUrl = model != null ? model.url : null;
        if (model == null || TextUtils.isEmpty(mainUrl)) {
            return;
        }

        mainUrl = StringUtils2.encodeUrl(mainUrl);
        String backupUrl = StringUtils2.encodeUrl(model.backupUrl);
        String backupUrl2 = StringUtils2.encodeUrl(model.backupUrl2);
        String backupUrl3 = StringUtils2.encodeUrl(model.backupUrl3);

        String videoId = vid;
        // The key suffix gives each clarity its own preload key in place of the bare vid.
        if (!TextUtils.isEmpty(model.keySuffix)) {
            videoId = vid + model.keySuffix;
        }

        // Only configs from the network get a fresh timestamp; a reused cached one keeps its old
        // stamp, so it still expires on schedule.
        if (fromNetwork) {
            urlCache.put(vid, Pair.create(holder, SystemClock.elapsedRealtime()));
        }

        Preloader pl = Preloader.getInstance();
        pl.setPreloadCount(AppData.getInstance().getPreloadCountMin());
        pl.preload(videoId, mainUrl, backupUrl, backupUrl2, backupUrl3);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Logs are written only while isPreloadEnabled holds. Writes go to a lazily created
            // single-thread executor, so files are written in order and off the handler's thread.
            case MSG_PROXY_LOG:
                JSONObject log = (JSONObject) msg.obj;
                if (log != null && isPreloadEnabled()) {
                    String logStr = log.toString();
                    Log.i(TAG_PROXY_LOG, logStr);
                    File saveDir = BaseApplication.getInstance().getExternalFilesDir("proxy_logs");
                    if (logExecutor == null) {
                        logExecutor = Executors.newSingleThreadExecutor();
                    }
                    //noinspection ConstantConditions
                    logExecutor.execute(new ProxyLogTask(this, saveDir, logStr));
                }
                break;

            case MSG_PRELOAD_TASK_DONE:
                scheduler.onTaskDone();
                break;

            // This message and the cache message below both release the scheduler 100 ms later
            // through MSG_PRELOAD_TASK_DONE; without that, the next queued task would never start.
            case MSG_PROCESS_TASK:
                handler.sendEmptyMessageDelayed(MSG_PRELOAD_TASK_DONE, 100);
                break;

            case MSG_CACHE_VIDEO_MODEL:
                // A holder is preloaded only when the data bundle has a non-empty video_id, but
                // the task-done message is posted in every case.
                if (!TextUtils.isEmpty(msg.getData().getString("video_id"))) {
                    if (msg.obj != null && msg.obj instanceof VideoUrlHolder) {
                        VideoUrlHolder holder = (VideoUrlHolder) msg.obj;
                        preloadVideo(holder, true);
                    }
                }
                handler.sendEmptyMessageDelayed(MSG_PRELOAD_TASK_DONE, 100);
                break;

            default:
                break;
        }
    }

    public static boolean isPreloadEnabled() {
        // Requires both the app-level preload switch and developer mode.
        return AppData.getInstance().isVideoPreloadEnabled() && ActivityUtils2.isDeveloperMode();
    }

    public VideoUrlHolder getCachedVideo(String vid) {
        if (TextUtils.isEmpty(vid) || excludedVids.contains(vid)) {
            return null;
        }

        Pair<VideoUrlHolder, Long> pair = urlCache.get(vid);
        if (pair == null) {
            return null;
        }

        // Expired entries are removed on read. Example: stored at 1,000,000 ms and read at
        // 3,500,000 ms gives an age of 2,500,000, over 2,400,000, so the entry is dropped.
        if (isExpired(pair.second)) {
            urlCache.remove(vid);
            return null;
        }

        if (ActivityUtils2.isDeveloperMode()) {
            Log.e("url_cache", "get url from cache succeed!");
        }
        return pair.first;
    }

    private boolean isExpired(long time) {
        return SystemClock.elapsedRealtime() - time > URL_CACHE_LIVE_TIME;
    }


    @Override
    public void onProxyLog(JSONObject log) {
        // Logs go to the handler as the message obj, and only while play diagnosis is off.
        if (log != null) {
            boolean enable = AppData.getInstance().isPlayDiagnosisEnabled();
            if (!enable) {
                Message.obtain(handler, MSG_PROXY_LOG, log).sendToTarget();
            }
        }
    }

}
