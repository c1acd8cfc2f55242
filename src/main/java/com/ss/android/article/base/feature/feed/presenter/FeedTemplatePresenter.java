/*
 * Drives shared feed-list behavior for a RecyclerView. bind copies the adapter parameters,
 * computes screen-derived sizes, builds the detail loader and detail cache, registers the video
 * auto-play callback and binds each template from getSubPresenters to this presenter. Afterwards
 * the lifecycle calls fan out to the attached panel holders and the video controller, and
 * logItemShow records stat, ad, comment and impression events when a cell is shown. Article
 * details are read from the database through detailLoader and DetailCacheCallback, stored by
 * onDetailLoaded and dropped when a view is recycled. bind must run first, because most methods
 * read the fields it sets.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.RequestHolder;
import com.ss.android.action.ActionConfig;
import com.ss.android.action.item.ActionHolders;
import com.ss.android.action.item.ActionState;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.detail.model.DetailCacheHelper;
import com.ss.android.article.base.feature.feed.model.CellExtra;
import com.ss.android.article.base.feature.feed.panel.AdTemplate;
import com.ss.android.article.base.feature.feed.panel.AppDownloadTemplate;
import com.ss.android.article.base.feature.feed.panel.ArticleTemplate;
import com.ss.android.article.base.feature.feed.panel.KidTemplate;
import com.ss.android.article.base.feature.feed.panel.LastReadNotifyTemplate;
import com.ss.android.article.base.feature.feed.panel.PanelTemplate;
import com.ss.android.article.base.feature.feed.panel.SpaceTemplate;
import com.ss.android.article.base.feature.feed.viewholder.FeedItemViewHolder;
import com.ss.android.article.base.feature.feed.viewholder.FeedVideoCard;
import com.ss.android.article.base.feature.feed.viewholder.PanelViewHolder;
import com.ss.android.article.base.feature.feedlist.AdapterParams;
import com.ss.android.article.base.feature.feedlist.BaseFeedAdapter;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.feedlist.FeedLifecycle;
import com.ss.android.article.base.feature.feedlist.FeedViewHolder;
import com.ss.android.article.base.feature.feedlist.IFeedPresenter;
import com.ss.android.article.base.feature.feedlist.RecyclableHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.main.MainTabsHost;
import com.ss.android.article.base.feature.video.AutoPlayCoordinator;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.VideoControllerProvider;
import com.ss.android.article.base.feature.video.preload.PreloadManager;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.task.TaskExecutor;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.ss.android.common.util.FeedTimer;
import com.ss.android.image.loader.LoadImagePolicy;
import com.ss.android.newmedia.browser.AdDownloadHelper;
import com.ss.android.newmedia.browser.DateFormatter;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * During bind, each template in getSubPresenters receives this instance through bindPresenter.
 */
public class FeedTemplatePresenter implements IFeedPresenter {

    public Context context;
    public AppData appSettings;
    public String category;
    public RecyclerView recyclerView;
    public boolean autoPlayVideo;
    public DateFormatter actionLogger;
    public WeakHandler collection;
    public int index;
    public ActionConfig actionHandler;
    public VideoControllerProvider videoPresenter;
    public DiggAnimationView feedUi;
    public FeedTimer dataHolder;
    public AtomicBoolean loading;
    /**
     * Pixel sizes computed once in bind from resources and display metrics.
     */
    public int columnWidth;
    public int imageHeight;
    public int adWidth;
    public int appAdPagerWidth;
    public int preloadDistance;
    public int screenWidth;
    /**
     * The adapter's item list, taken by reference from AdapterParams; VisibilityCheckTask and
     * VideoPlayListener read it through this field.
     */
    List<CellRef> items;
    /**
     * First cell whose cellType is -1, as found by findPendingItem.
     */
    private CellRef pendingItem;
    /**
     * The cell before pendingItem; ItemClickListener clears its isStick flag on a header click.
     */
    CellRef previousItem;
    public FeedAdapterCallback videoHostProvider;
    View.OnClickListener headerClickListener;
    /**
     * Created at field initialization, so it exists before bind; it reads category and
     * previousItem only when clicked.
     */
    public View.OnClickListener clickListener = new ItemClickListener(this);
    private boolean visible = false;
    /**
     * Created in bind and set to null in onDestroy, so an onStart after onDestroy does not resume
     * it.
     */
    private TaskExecutor<String, Article, Void, Void, ArticleDetailResult> detailLoader;
    /**
     * Keyed by Article.getItemKey: onDetailLoaded replaces values, onViewRecycled removes keys and
     * onCacheChanged(true) clears it.
     */
    private Map<String, ArticleDetailResult> detailCache;
    private TaskExecutor.TaskCallback<String, Article, Void, Void, ArticleDetailResult> detailLoadCallback =
            new DetailCacheCallback(this);
    private RequestHolder httpHelper;
    private List<BaseFeedAdapter> subPresenters;
    private AutoPlayCoordinator.AutoPlayCallback videoCallback = new VideoPlayListener(this);
    /**
     * Set when playOrPauseVideo pauses this channel's video on resume; restoreVideo reads it on
     * the next onStart.
     */
    private boolean videoAutoPlayed;
    private boolean listMode;

    public FeedTemplatePresenter(boolean listMode) {
        this.listMode = listMode;
    }

    @Override
    public void bind(AdapterParams params, RecyclerView recyclerView) {
        appSettings = AppData.getInstance();
        this.recyclerView = recyclerView;
        context = params.context;
        videoHostProvider = params.callback;
        collection = params.dataPool;
        index = params.feedType;
        category = params.channel;
        dataHolder = params.timer;
        feedUi = params.dialogHelper;
        actionHandler = params.actionListener;
        loading = params.isRunning;
        items = params.items;
        // Only a host context that is also a VideoControllerProvider supplies video control;
        // otherwise videoPresenter stays null and the video methods return without acting.
        if (context instanceof VideoControllerProvider) {
            videoPresenter = (VideoControllerProvider) context;
        }
        actionLogger = new DateFormatter(context);
        // Its callback is DetailCacheCallback, which reads detail through loadDetail and hands it
        // to onDetailLoaded.
        detailLoader = new TaskExecutor<>(32, 1, detailLoadCallback);
        detailCache = new HashMap<>();
        Resources resources = context.getResources();
        int itemImageHeight = resources.getDimensionPixelSize(AppResources.dimen.item_image_height);
        int itemImageWidth = resources.getDimensionPixelSize(AppResources.dimen.item_image_width);
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int screenHeight = resources.getDisplayMetrics().heightPixels;
        int itemImageTotalPadding = resources.getDimensionPixelOffset(AppResources.dimen.item_image_total_padding);
        int itemAdTotalPadding = resources.getDimensionPixelOffset(AppResources.dimen.item_ad_total_padding);
        // Three image columns share the width left after padding; for example, 1080 px wide with
        // 30 px of total padding gives 350 px per column.
        columnWidth = (screenWidth - itemImageTotalPadding) / 3;
        // Keeps the item image's aspect ratio at the column width, multiplying before dividing so
        // that integer truncation happens only once: 74 * 350 / 113 = 229.
        imageHeight = itemImageHeight * columnWidth / itemImageWidth;
        adWidth = screenWidth - itemAdTotalPadding;
        appAdPagerWidth = screenWidth
                - resources.getDimensionPixelOffset(AppResources.dimen.feed_appad_pager_margin_left)
                - resources.getDimensionPixelOffset(AppResources.dimen.feed_appad_pager_margin_right);
        // Preloads two screens ahead, using the width when the height reads as zero or less; a
        // 1920 px tall screen gives 3840.
        preloadDistance = (screenHeight > 0 ? screenHeight : screenWidth) * 2;
        this.screenWidth = screenWidth;
        httpHelper = new RequestHolder();
        // Auto-play follows the flow-splash setting but is always turned off when list
        // auto-play-next is enabled.
        autoPlayVideo = appSettings.isFlowSplashEnabled();
        if (appSettings.isListAutoPlayNext()) {
            autoPlayVideo = false;
        }
        // Without a callback in AdapterParams there is no coordinator, so no auto-play callback is
        // registered.
        AutoPlayCoordinator coordinator = getVideoPlayer();
        if (coordinator != null) {
            coordinator.setCallback(videoCallback);
        }
        // getSubPresenters builds the template list on first use, so this loop also creates it.
        for (BaseFeedAdapter listener : getSubPresenters()) {
            listener.bindPresenter(this);
        }
    }

    /**
     * Null when bind received no callback.
     */
    public AutoPlayCoordinator getVideoPlayer() {
        return videoHostProvider != null ? videoHostProvider.getAutoPlayCoordinator() : null;
    }

    /**
     * Scans items in order for the first cell whose cellType is -1. previousItem is set only when
     * that cell sits at index 2 or later; for example, a match at index 3 makes previousItem the
     * cell at index 2, while a match at index 0 or 1 leaves previousItem unchanged.
     */
    @Override
    public void findPendingItem() {
        int i = 0;
        while (true) {
            if (i >= items.size()) {
                break;
            }
            CellRef item = items.get(i);
            if (item.cellType == -1) {
                pendingItem = item;
                break;
            }
            i++;
        }
        if (pendingItem != null && i > 1) {
            previousItem = items.get(i - 1);
        }
    }

    /**
     * Records that a cell was shown. The stat, ad and comment steps run only when isRelease is
     * false or itemOpentFromDetail is true, and ad shows also need adId > 0 and reportImpression.
     * The ActionState impression and the first-impression timestamp run in every case.
     */
    public void logItemShow(boolean isRelease, boolean itemOpentFromDetail, CellRef cellRef, Article article,
            FeedViewHolder baseHolder, boolean reportImpression) {
        if (!isRelease || itemOpentFromDetail) {
            // Stat URLs are opened only when the list is non-empty.
            if (cellRef.statUrls != null && cellRef.statUrls.size() > 0) {
                UrlOpener.trackUrls(cellRef.statUrls, context);
            }
        }
        if (cellRef.adId > 0 && (!isRelease || itemOpentFromDetail)) {
            if (reportImpression) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // A missing log extra is sent as an empty string rather than left out.
                    jsonObject.put("log_extra", TextUtils.isEmpty(cellRef.logExtra) ? "" : cellRef.logExtra);
                } catch (Exception e) {
                }
                AdDownloadHelper.appendAdExtra(jsonObject);
                // Because && binds tighter than ||, the ad show is logged when there is no
                // controller, or when the controller is neither muted nor loading.
                if (videoPresenter == null || videoPresenter.getVideoController() == null
                        || !videoPresenter.getVideoController().isMuted()
                        && !videoPresenter.getVideoController().isLoading()) {
                    EventLogger.onEvent(context, "embeded_ad", "show", cellRef.adId, 0L, jsonObject);
                    // Stamps the holder with the time of the logged ad show; the field that holds
                    // it differs by holder type.
                    if (baseHolder instanceof FeedItemViewHolder) {
                        FeedItemViewHolder holder = (FeedItemViewHolder) baseHolder;
                        holder.lastClickTime = System.currentTimeMillis();
                    } else if (baseHolder instanceof FeedVideoCard) {
                        FeedVideoCard holder = (FeedVideoCard) baseHolder;
                        holder.lastUpdateTime = System.currentTimeMillis();
                    }
                    // if articles have impression url, open the url
                    UrlOpener.trackUrls(cellRef.adTrackUrls, this.context);
                }
            }
        }
        if (article.mComment != null && (!isRelease || itemOpentFromDetail)) {
            long gidOfShow = 0L;
            if (article.mComment != null) {
                gidOfShow = article.mComment.mId;
            }
            final JSONObject jsonObjectForComment = new JSONObject();
            try {
                jsonObjectForComment.put("has_zz_comment", 0);
                jsonObjectForComment.put("gid", article.mGroupId);
                jsonObjectForComment.put("item_id", article.mItemId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // category must be non-null here. The __all__ channel logs under
            // headline_comment_show, the favor, pgc and search channels log nothing, and any other
            // channel, e.g. news, logs news_comment_show. Each logged event passes the ad id and
            // the comment id.
            if (this.category.equals("__all__")) {
                EventLogger.onEvent(this.context, "click_list_comment", "headline_comment_show", cellRef.adId,
                        gidOfShow, jsonObjectForComment);
            } else if (this.category.equals("__favor__") || this.category.equals("__pgc__") || this.category.equals("__search__")) {

            } else {
                EventLogger.onEvent(this.context, "click_list_comment", this.category + "_comment_show",
                        cellRef.adId, gidOfShow, jsonObjectForComment);
            }
        }

        // logPb carries the ad id as text for ad cells and is empty otherwise.
        String logPb = "";
        if (cellRef.adId > 0) {
            logPb = String.valueOf(cellRef.adId);
        }

        String key = article.getItemKey();
        // The impression is reported only when the holder has an ActionState.
        ActionState actionState = ActionHolders.getActionState(baseHolder);
        if (actionState != null) {
            actionState.onImpression(1, key, String.valueOf(article.mGroupId),
                    logPb, "item_id", article.mItemId, "aggr_type", article.mAggrType, cellRef.logExtra);
        }

        // Only the first showing stamps the time and queues the article through enqueueImpression;
        // later showings only log, and only in debug builds.
        if (article.mImpressionTimestamp <= 0) {
            article.setImpressionTimestamp(System.currentTimeMillis());
            ArticleDbHelper articleCache = ArticleDbHelper.getInstance(this.context);
            if (articleCache != null) {
                articleCache.enqueueImpression(article);
            }
        } else if (Logger.debug()) {
            Logger.v("FeedTemplatePresenter", "has impression : gid = " + article.mGroupId +
                    ", title = " + article.mTitle + ", ts = " + article.mImpressionTimestamp);
        }
        checkImpression(article);
    }

    private boolean checkImpression(Article article) {
        return false;
    }

    /**
     * Static, so DetailCacheCallback can call it from doInBackground; it uses the application
     * instance as its context. It returns null for a null article, a missing database helper, no
     * stored detail, empty content, or any Throwable, which is logged as a warning.
     */
    static ArticleDetailResult loadDetail(Article article) {
        ArticleDetailResult data = null;
        if (article != null) {
            try {
                ArticleDbHelper db = ArticleDbHelper.getInstance(BaseApplication.getInstance());
                ArticleDetailResult result = db != null ? db.queryArticleDetail(article, false) : null;
                if (result == null || StringUtils.isEmpty(result.content)) {
                    return data;
                }
                data = result;
            } catch (Throwable t) {
                Logger.w("FeedTemplatePresenter", "get article detail exception: " + t);
            }
        }
        return data;
    }

    /**
     * Ignores null detail or detail with empty content. mContentLoaded is set for any non-null
     * article with content, but the cache value is replaced only when the key is already present;
     * absent keys are not added.
     */
    void onDetailLoaded(Article article, ArticleDetailResult detail) {
        if (detail == null || StringUtils.isEmpty(detail.content)) {
            return;
        }

        if (article != null) {
            article.mContentLoaded = true;
            final String key = article.getItemKey();
            if (detailCache.containsKey(key)) {
                detailCache.put(key, detail);
                if (Logger.debug()) {
                    Logger.d("ArticleDetailCache", "onDetailLoaded: " + "key = " + key + ", detail = " + detail
                            + " ArticleDetailCache Size = " + detailCache.size());
                }
            }
        }
    }

    /** FeedAdapter calls this when the feed resumes, and onResume when the feed pauses. */
    @Override
    public void onStart() {
        // detailLoader is null before bind and after onDestroy.
        if (detailLoader != null) {
            detailLoader.resume();
        }
        // Code 1 makes dispatchLifecycle call onResume on each attached panel holder.
        dispatchLifecycle(1);
        // Makes a video that playOrPauseVideo paused earlier interactive again.
        restoreVideo();
    }

    @Override
    public void onResume() {
        // Code 0 makes dispatchLifecycle call onPause on each attached panel holder.
        dispatchLifecycle(0);
        playOrPauseVideo(true);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        if (detailLoader != null) {
            detailLoader.stop();
        }
        if (httpHelper != null) {
            httpHelper.release();
        }
        // Clearing the field keeps a later onStart from resuming the stopped loader.
        detailLoader = null;
        // Releases the player if it holds this channel's video.
        playOrPauseVideo(false);
        // Panel holders are destroyed last, after the loader, the request holder and the player
        // are released.
        dispatchLifecycle(2);
    }

    /**
     * Claims any message whose obj is a CellRef and returns true even when it takes no action;
     * only what == 10 for a feed ad rebinds the matching panel. All other messages return false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        final int type = msg.what;
        if (msg.obj instanceof CellRef) {
            CellRef item = (CellRef) msg.obj;
            if (item.isFeedAd() && type == 10) {
                rebindMatchingItem(item.feedArticle);
            }
            return true;
        }
        return false;
    }

    @Override
    public void releaseVisibleViews(boolean detachedFromRecyclerView) {
        // Skipped when the views are already detached, or when bind never set a RecyclerView.
        if (!detachedFromRecyclerView && recyclerView != null) {
            for (int i = 0, N = recyclerView.getChildCount(); i < N; i++) {
                View child = recyclerView.getChildAt(i);
                releaseView(child);
            }
        }
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void setImagePolicy(LoadImagePolicy policy) {
    }

    /**
     * Refreshes full-screen video state first, then lets the coordinator re-evaluate auto-play,
     * but only once scrolling has stopped.
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean isScrolling) {
        syncVideoPlayback(visible);
        final AutoPlayCoordinator videoPlayer = getVideoPlayer();
        if (!isScrolling && videoPlayer != null) {
            videoPlayer.onScrollStateChanged(recyclerView);
        }
    }

    /**
     * Acts only for a tagged full-screen video that is not showing its completion screen, and only
     * while the feed is shown. It looks among the attached children for a FeedItemHolder whose
     * article is the same object as the controller tag: if none is attached, the controls are
     * shown; otherwise keep-screen-on follows visible.
     */
    private void syncVideoPlayback(boolean visible) {
        if (videoPresenter != null && recyclerView != null && videoHostProvider != null) {
            IVideoController videoController = videoPresenter.getVideoController();
            if (videoController != null && videoController.getTag() != null) {
                if (videoController.isFullScreen() && !videoController.isCompletionShown()
                        && videoHostProvider.isFeedShown()) {
                    boolean hasVisible = false;
                    for (int i = 0, N = recyclerView.getChildCount(); i < N; i++) {
                        View child = recyclerView.getChildAt(i);
                        final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                        CellRef item = null;
                        if (holder instanceof FeedItemHolder) {
                            item = ((FeedItemHolder) holder).getItem();
                        }
                        if (item != null && item.article == videoController.getTag()) {
                            hasVisible = true;
                            break;
                        }
                    }
                    if (!hasVisible) {
                        videoController.setShowControls(true);
                    } else {
                        videoController.setKeepScreenOn(visible);
                    }
                }
            }
        }
    }

    /**
     * Acts only when the controller's video id equals this presenter's category, and resets
     * videoAutoPlayed on each such call. If play is false or the completion screen is shown, the
     * player is released. If play is true and the main tabs are not visible, a landscape
     * controller is paused and videoAutoPlayed is set for restoreVideo.
     */
    private void playOrPauseVideo(boolean play) {
        if (videoPresenter != null) {
            final IVideoController videoController = videoPresenter.getVideoController();
            if (videoController != null && !StringUtils.isEmpty(videoController.getVideoId()) &&
                    videoController.getVideoId().equals(category)) {
                boolean _play = play;
                if (videoController.isCompletionShown()) {
                    _play = false;
                }
                videoAutoPlayed = false;
                if (_play) {
                    boolean allow = true;
                    // Visible main tabs block the pause, as they block auto-play in
                    // VideoPlayListener.
                    if (context instanceof MainTabsHost) {
                        MainTabsHost mainHost = (MainTabsHost) context;
                        if (mainHost.isTabsVisible()) {
                            allow = false;
                        }
                    }
                    if (allow && (videoController.isLandscape() || videoController.isCompletionShown())) {
                        videoController.pauseVideo();
                        videoAutoPlayed = true;
                    }
                } else {
                    videoController.releasePlayer();
                }
            }
        }
    }

    /**
     * true empties detailCache through DetailCacheHelper; false releases this channel's video
     * player.
     */
    @Override
    public void onCacheChanged(boolean clearCache) {
        if (clearCache) {
            DetailCacheHelper.clearCache(detailCache);
        } else {
            playOrPauseVideo(false);
        }
    }

    @Override
    public void setHeaderClickListener(View.OnClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    /**
     * Drops the recycled article's cached detail, schedules a weak-link check for the cell, then
     * lets a RecyclableHolder clean itself up.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof FeedItemHolder) {
            CellRef item = ((FeedItemHolder) holder).getItem();
            if (item != null && item.article != null) {
                String key = item.article.getItemKey();
                detailCache.remove(key);
                if (Logger.debug()) {
                    Logger.d("ArticleDetailCache", "remove key = " + key);
                }
            }
            if (this.recyclerView instanceof ExtendRecyclerView) { // 回收的时候检查一下是否有未清的弱引用
                if (item != null && item.weakLinked != null && item.weakLinked.get() != null) {
                    final CellRef weakLinked = item.weakLinked.get();
                    // Posting runs the check after this recycle call returns, not during it;
                    // VisibilityCheckTask casts to ExtendRecyclerView, which the instanceof check
                    // above ensures.
                    recyclerView.post(new VisibilityCheckTask(this, weakLinked));
                }
            }
        }
        // Exceptions from a holder's own cleanup are caught here and passed to
        // Logger.throwException.
        if (holder instanceof RecyclableHolder) {
            try {
                ((RecyclableHolder) holder).onRecycled();
            } catch (Exception e) {
                Logger.throwException(e);
            }
        }
    }

    /**
     * Built once on first call, so bind and any later caller share the same seven template
     * instances in this fixed order.
     */
    @Override
    public List<BaseFeedAdapter> getSubPresenters() {
        if (subPresenters == null) {
            subPresenters = new ArrayList<>();
            subPresenters.add(new KidTemplate());
            subPresenters.add(new ArticleTemplate());
            subPresenters.add(new LastReadNotifyTemplate());
            subPresenters.add(new PanelTemplate());
            subPresenters.add(new AdTemplate());
            subPresenters.add(new AppDownloadTemplate());
            subPresenters.add(new SpaceTemplate());
        }
        return subPresenters;
    }

    /**
     * Maps 0 to onPause, 1 to onResume and 2 to onDestroy on each attached PanelViewHolder; other
     * codes and other holder types are ignored.
     */
    private void dispatchLifecycle(int type) {
        if (recyclerView != null) {
            for (int i = 0, N = recyclerView.getChildCount(); i < N; i++) {
                View child = recyclerView.getChildAt(i);
                if (child == null) {
                    continue;
                }
                RecyclerView.ViewHolder holder = RecyclerViewHelper.getViewHolder(recyclerView, child);
                if (holder instanceof PanelViewHolder) {
                    PanelViewHolder panelViewHolder = (PanelViewHolder) holder;
                    switch (type) {
                    case 0:
                        panelViewHolder.onPause();
                        break;
                    case 1:
                        panelViewHolder.onResume();
                        break;
                    case 2:
                        panelViewHolder.onDestroy();
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }

    /**
     * Finds the attached panel whose valid feed-ad extra has the same id as articleCell, rebinds
     * it at its stored position and stops after that first match.
     */
    private void rebindMatchingItem(CellExtra articleCell) {
        if (articleCell != null && articleCell.isValid() && recyclerView != null) {
            for (int i = 0, childCount = recyclerView.getChildCount(); i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (child == null) {
                    continue;
                }
                RecyclerView.ViewHolder holder = RecyclerViewHelper.getViewHolder(recyclerView, child);
                if (holder instanceof PanelViewHolder) {
                    PanelViewHolder panelHolder = (PanelViewHolder) holder;
                    CellRef item = panelHolder.panelData;
                    if (item != null && item.isFeedAd()) {
                        CellExtra extra = item.feedArticle;
                        if (extra != null && extra.isValid() && extra.id == articleCell.id) {
                            panelHolder.bindPanel(item, panelHolder.position);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * A lifecycle holder that is still loading is told its refresh is done and marked inactive; an
     * item holder with an article runs checkImpression and asks PreloadManager to preload for its
     * cell.
     */
    private void releaseView(View child) {
        if (child == null) {
            return;
        }
        RecyclerView.ViewHolder vh = RecyclerViewHelper.getViewHolder(recyclerView, child);
        if (vh instanceof FeedLifecycle) {
            FeedLifecycle lifecycle = (FeedLifecycle) vh;
            if (lifecycle.isLoading()) {
                lifecycle.onRefreshDone();
                lifecycle.onActiveChange(false);
            }
        }
        if (vh instanceof FeedItemHolder) {
            CellRef item = ((FeedItemHolder) vh).getItem();
            if (item != null && item.article != null) {
                checkImpression(item.article);
                PreloadManager.getInstance().preloadForItem(item);
            }
        }
    }

    /**
     * Runs only after playOrPauseVideo has paused a video; if the player is ready and still holds
     * this channel's video, it becomes interactive again.
     */
    private void restoreVideo() {
        if (videoAutoPlayed && videoPresenter != null) {
            final IVideoController controller = videoPresenter.getVideoController();
            if (controller != null && controller.isPlayerReady()) {
                if (!StringUtils.isEmpty(controller.getVideoId()) && controller.getVideoId().equals(category)) {
                    controller.setInteractive(true);
                }
            }
        }
    }
}
