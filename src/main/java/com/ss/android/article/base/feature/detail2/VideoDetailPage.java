package com.ss.android.article.base.feature.detail2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.page.BasePage;
import com.ss.android.article.base.feature.app.ArticleMerger;
import com.ss.android.article.base.feature.detail2.widget.DeleteView;
import com.ss.android.article.base.feature.feed.presenter.FeedListResult;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.PlayerEvent;
import com.ss.android.article.base.feature.video.VideoController;
import com.ss.android.article.base.feature.video.VideoController2;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.article.base.ui.AnimationListenerAdapter;
import com.ss.android.article.base.utils.ColdBootTracker;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.kids.category.CategoryMap;
import com.ss.android.kids.detail.DetailPanel;
import com.ss.android.kids.history.ArticleHistoryManager;
import com.ss.android.ripple.compat.ThemeUtils;

import org.json.JSONObject;

import java.util.EnumSet;
import java.util.List;

/**
 * 视频详情页
 */
public class VideoDetailPage extends BasePage implements DetailBaseView, IComponent {
    /**
     * View属性记录
     */
    static class ViewOffsets {
        /**
         * Vertical positions used by onHide: startTop and endTop become the holder's top and
         * bottom margin arguments after the exit animation, contentTop is the last known top of
         * the source view relative to the content view, and offset is the top margin given to the
         * media layout.
         */
        int startTop;
        int endTop;
        int contentTop;

        int offset;
    }

    /**
     * True from the media layout attach in onShow until the enter animation ends, and again during
     * the exit animation; isActive reports false while it is set.
     */
    boolean contentShown;

    /**
     * 页面视图数据
     */
    Context context;
    /**
     * Holder the media layout is attached into; its current width and height are what a fresh play
     * call receives, and getCategory reports its height.
     */
    MotionFrameLayout videoHolder;
    FrameLayout contentContainer;
    private DeleteView deleteView;
    /**
     * When null, onHide skips recomputing positions and the exit animation end skips the margin
     * updates; reset clears it.
     */
    protected ViewOffsets offsets;

    public VideoDetailPage(final Activity activity) {
        super(activity);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createView(LayoutInflater inflater) {
        // With a null parent, layout params declared on the XML root are not applied; the lint
        // annotation silences that warning.
        return inflater.inflate(AppResources.LayoutRes.view_video_detail_page, null);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // BasePage is itself a Context, so the page serves as the context for views, toasts,
        // animations and event logging.
        context = this;
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both the controller and the panel must already exist, so a pause before onShow has bound
        // them changes nothing; an open panel dialog also keeps interactivity unchanged.
        if (videoController != null && detailPresenter != null && !detailPresenter.isDialogShowing()) {
            videoController.setInteractive(true);
        }
        if (detailPresenter != null) {
            detailPresenter.pauseTracker();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back in landscape drops out of fullscreen, so the detail layout is what shows; this
        // also clears the fullscreen flag of onShow's attach for a video that has not started yet.
        if (videoController != null && videoController.isLandscape()) {
            videoController.exitFullScreen(true);
        }
        if (detailPresenter != null) {
            detailPresenter.resumeTracker();
        }
    }

    private void initViews() {
        videoHolder = (MotionFrameLayout) findViewById(AppResources.IdRes.detail_video_holder);
        // Raised above the content container so the video is drawn on top of it.
        videoHolder.bringToFront();
        deleteView = (DeleteView) findViewById(AppResources.IdRes.delete_layout);
        contentContainer = (FrameLayout) findViewById(AppResources.IdRes.detail_content_container);
        contentContainer.setBackgroundResource(ThemeUtils.getResId(AppResources.ColorRes.detail_activity_bg_color));
    }

    /**
     * Returning false keeps the slide enter and exit animations and the restyling in onDismiss; a
     * subclass returning true skips them and takes the task-handling branch in closePage instead.
     */
    public boolean isTransitionDisabled() {
        return false;
    }

    @Override
    protected void onShow() {
        // A missing or unparsable launch payload closes the page before any video or panel is
        // bound.
        if (!parseLaunchData(getLaunchData())) {
            close();
            return;
        }
        // For a kid album, the copy stored in the history store under the album's hashtag id
        // replaces the feed article when one exists.
        if (article != null && article.isKidAlbum()) {
            Article cacheArticle = ArticleHistoryManager.getArticle(context,
                    article.hashTag.id);
            if (cacheArticle != null) {
                article = cacheArticle;
            }
        }
        // List type 12 binds an offline cached video. Every other type starts online playback. A
        // false result from either path closes the page; so does a close during it (no network).
        boolean bindVideo;
        if (listType == 12) {
            bindVideo = bindVideoData(transferData);
        } else {
            bindVideo = startVideoPlayback(transferData);
        }
        if (!bindVideo || !isShowing()) {
            close();
            return;
        }
        // The go_detail event is logged only after binding succeeded, using the ids parseArguments
        // set.
        reportDetailOpen(itemId, groupId, aggrType);
        // The detail panel comes from the controller's media layout, so it exists only after
        // ensureVideoController; it is kept in a field for onPause, onResume, onDismiss and reset.
        VideoController videoController = ensureVideoController();
        IMediaLayout mediaLayout = videoController.getMediaLayout();
        DetailPanel detailPresenter = mediaLayout.getDetailPanel();
        this.detailPresenter = detailPresenter;
        detailPresenter.bind(ActivityUtils2.getActivity(context), this);
        // checkVideoArticle throws in debug builds when the article is not a video; the offline
        // record fills the panel only for list type 12 with a cached video, every other case uses
        // the article.
        if (article != null && checkVideoArticle()) {
            if (listType == 12 && transferData != null && transferData.offlineVideo != null) {
                detailPresenter.showCachedArticle(transferData.offlineVideo,
                        categoryName);
            } else {
                detailPresenter.showArticle(article,
                        categoryName);
            }
        }
        contentShown = true;
        UIUtils.updateLayout(videoHolder, -1, -1);
        // The media layout moves into the holder before the animation starts, so it slides in
        // together with the root view.
        videoController.getMediaLayout().attachToWithOptions(videoHolder, false, false);
        startEnterAnimation(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                contentShown = false;
                // BasePage's onShow runs only after the slide-in finishes, and the transitioning
                // state is cleared after it.
                VideoDetailPage.super.onShow();
                setTransitioning(false);
            }
        });
    }

    private void startEnterAnimation(AnimationListenerAdapter animationListenerAdapter) {
        Animation enterAnim = AnimationUtils.loadAnimation(context,
                AppResources.AnimRes.activity_slide_enter);
        enterAnim.setAnimationListener(animationListenerAdapter);
        // The whole root view animates, including the video holder and the content container.
        getRootView().startAnimation(enterAnim);
    }

    @Override
    public void onEnterComplete() {
        super.onEnterComplete();
        // Before any controller exists there is no media layout to notify, so nothing happens.
        IMediaLayout mediaLayout = (videoController == null) ? null : videoController.getMediaLayout();
        if (mediaLayout != null) {
            mediaLayout.onComplete();
        }
    }

    /**
     * 解析启动数据
     */
    private boolean parseLaunchData(Pair<Intent, ?> params) {
        // Needs the launch Intent first and a VideoController2 second; both are stored before
        // parsing because the deferred play call reads the extras back through getArguments and
        // later code uses transferData.
        if (params != null && params.first != null && params.second instanceof VideoController2) {
            argumentsBundle = params.first.getExtras();
            transferData = (VideoController2) params.second;
            return parseArguments(argumentsBundle, transferData);
        }
        return false;
    }

    private boolean bindVideoData(VideoController2 data) {
        boolean preloaded = false;
        // Requires an article from parseArguments and an offline record. The file path is the
        // cache name with the video id appended, e.g. cache name "/c/" and id "v1" give "/c/v1".
        // The result depends only on the article and the record being present.
        if (article != null && data != null && data.offlineVideo != null) {
            VideoController controller = ensureVideoController();
            OfflineVideo offlineVideo = data.offlineVideo;
            OfflineCacheManager service = ServiceManager.getService(OfflineCacheManager.class);
            if (service != null && controller != null) {
                VideoController.PlayOptions playOptions = new VideoController.PlayOptions();
                playOptions.autoPlay = false;
                controller.playOffline(offlineVideo.videoId, categoryName,
                        service.getCacheName() + offlineVideo.videoId,
                        offlineVideo.width, offlineVideo.height,
                        offlineVideo.other, offlineVideo.article);
            }

            preloaded = true;
        }

        return preloaded;
    }

    private boolean startVideoPlayback(VideoController2 data) {
        if (article == null || data == null) {
            return false;
        }

        // The article is captured in a final local so the deferred play call uses the one read
        // now.
        final Article currentArticle = article;
        String vid = currentArticle.mVid;
        final VideoController controller = ensureVideoController();

        // The source view only decides whether a fresh play may start; the holder's size, read
        // here before onShow changes its layout, is passed to playUrl.
        View refView = data.viewRef.get();
        int refWidth = videoHolder.getWidth();
        int refHeight = videoHolder.getHeight();

        boolean success = true;
        Runnable playAction;

        // Order of checks: an empty video id fails; the same video already landscape or preparing
        // needs no action; the same video paused only gets setInteractive(false); otherwise a
        // fresh playUrl needs the source view, and without it the launch fails. Example:
        // controller paused on "a1" and article vid "a1" gives only the interactivity change,
        // after the network check.
        if (TextUtils.isEmpty(vid)) {
            playAction = null;
            success = false;
        } else if (controller.isLandscape() && TextUtils.equals(controller.getVideoId(), vid)) {
            playAction = null;
        } else if (controller.isPaused() && TextUtils.equals(controller.getVideoId(), vid)) {
            playAction = new Runnable() {
                @Override
                public void run() {
                    controller.setInteractive(false);
                }
            };
        } else if (controller.isPreparing() && TextUtils.equals(controller.getVideoId(), vid)) {
            playAction = null;
        } else if (refView != null) {
            playAction = new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = getArguments();
                    // The feed start position is honoured only for list type 1 and non-related
                    // entries: list type 1 with detail_source "click_headline" and position 15000
                    // starts at 15000, while "click_related" or list type 4 starts at 0.
                    long startPosition = bundle.getLong("video_play_position");
                    boolean startPlayInFeed = bundle.getBoolean("video_direct_play_in_feed", false);
                    VideoController.PlayOptions options = new VideoController.PlayOptions();
                    options.autoPlay = true;
                    controller.playUrl(null, categoryName, currentArticle.mTitle,
                            adId, currentArticle, vid, 0, refWidth, refHeight,
                            currentArticle.mVideoAdTrackUrls, isRelatedClick() || listType != 1 ? 0 : startPosition,
                            getEnterFrom(), startPlayInFeed, null, getVideoHolder(), options);
                }
            };
        } else {
            playAction = null;
            success = false;
        }

        // Only actions that start or change playback wait for the network check; an unavailable
        // network shows a toast before closing.
        if (playAction != null) {
            final Runnable pendingAction = playAction;
            DetailUtils.checkNetwork(context, new DetailUtils.DetailLaunchCallback() {
                @Override
                public void onNetworkUnavailable() {
                    showToast(0, AppResources.StringRes.network_unavailable);
                    close();
                }

                @Override
                public void onNetworkAvailable() {
                    pendingAction.run();
                }
            });
        }
        // A failed launch puts the media layout into its error state; onShow then closes the page.
        if (!success) {
            IMediaLayout mediaLayout = controller.getMediaLayout();
            if (mediaLayout != null) {
                mediaLayout.onError();
            }
        }
        return success;
    }

    @Override
    public void bindVideo(PlayerEvent event) {
        // Without a controller the event handler is dropped rather than kept for later.
        if (null != videoController) {
            videoController.setEventHandler(event);
        }
    }

    /**
     * Related-video entries, including the hashtag variant, always start playback from 0.
     */
    boolean isRelatedClick() {
        return "click_related".equals(detailSource)
                || "click_subv_hashtag".equals(detailSource);
    }

    /**
     * Controller in use; set by ensureVideoController and nulled in onDismiss, so the next show
     * picks one again.
     */
    private VideoController videoController;
    /**
     * Consulted only when no controller is cached; neither reset nor onDismiss clears it, so later
     * shows pick the same one again.
     */
    private VideoController pendingVideoController;
    public void setVideoController(VideoController videoController) {
        this.pendingVideoController = videoController;
    }
    public VideoController ensureVideoController() {
        // An existing media layout is restyled and taken out of fullscreen mode; otherwise one is
        // created inside the video holder, so initViews must have run. The release listener is
        // registered each time a controller is picked up.
        if (videoController != null) {
            return videoController;
        }
        VideoController videoController;
        EnumSet<IVideoController.VideoControllerStyle> styles =
                EnumSet.of(IVideoController.VideoControllerStyle.Style_hideCloseBtn,
                        IVideoController.VideoControllerStyle.Style_alwaysShowBackBtn,
                        IVideoController.VideoControllerStyle.Style_alwaysShowMediaView,
                        IVideoController.VideoControllerStyle.Style_fixedSize);
        if (pendingVideoController != null) {
            videoController = pendingVideoController;
        } else {
            videoController = VideoController.getInstance();
        }
        IMediaLayout mediaLayout = videoController.getMediaLayout();
        if (mediaLayout != null) {
            videoController.applyStyles(false, styles);
            mediaLayout.setFullscreenMode(false);
        } else {
            videoController.initMediaLayout(context, getVideoHolder(), false, styles);
        }
        videoController.setReleaseListener(controllerListener);
        this.videoController = videoController;
        return this.videoController;
    }


    public VideoController getVideoController() {
        return videoController;
    }


    /**
     * Extras of the launch Intent; read by the deferred play call through getArguments and cleared
     * in reset.
     */
    private Bundle argumentsBundle;
    /**
     * 启动信息
     */
    protected Article article;
    /**
     * Launch payload carrying the source view reference, an optional offline record and a fallback
     * article.
     */
    public VideoController2 transferData;
    protected long adId;
    protected String downloadAppExtra;
    protected long groupId;
    protected long itemId;
    protected int aggrType;
    protected long flags;
    protected int groupFlags = 0;
    protected int articleType = -1;
    protected long fromGroupId;
    // 是否为单article传入
    protected boolean isSingleItem;
    // 列表类型
    protected int listType;
    // 分类
    protected String category;
    protected String categoryName;
    // 进入详情页场景
    protected String detailSource = null;
    protected int stayTt = 1;
    protected String gdExtJson = null;
    protected int previousTaskId = -1;
    protected String previousTaskIntent = null;

    /**
     * 存储启动数据, 返回是否成功
     */
    private boolean parseArguments(Bundle args, VideoController2 transfData) {
        // A null bundle fails at once, before any field is touched.
        if (args == null) {
            return false;
        }

        // An explicit detail_source wins; from_notification supplies "click_apn" only when that
        // key is absent, and otherwise detailSource stays null.
        boolean fromNotification = args.getBoolean("from_notification", false);
        gdExtJson = args.getString("gd_ext_json");
        category = args.getString("category");
        categoryName = CategoryMap.toSubCategory(category);
        if (args.containsKey("detail_source")) {
            detailSource = args.getString("detail_source");
        } else if (fromNotification) {
            detailSource = "click_apn";
        }

        // A stay_tt of 0 is what closePage treats as a notification entry, and only then are the
        // previous task id and intent read.
        if (args.containsKey("stay_tt")) {
            stayTt = args.getInt("stay_tt");
            if (stayTt == 0) {
                previousTaskId = args.getInt("previous_task_id");
                previousTaskIntent = args.getString("previous_task_intent");
            }
        }

        // 是否单个文章
        isSingleItem = args.getBoolean("view_single_id", false);

        AppData appData = AppData.getInstance();
        if (isSingleItem) {
            groupId = args.getLong("group_id", 0);
            itemId = args.getLong("item_id", 0);
            aggrType = args.getInt("aggr_type", 0);
            flags = args.getLong("flags", 0);
            // A non-zero flags value is translated bit by bit into groupFlags, and its lowest bit
            // becomes articleType: flags 0x10041 gives groupFlags 0x20040 and articleType 1. With
            // flags 0 both come from group_flags and article_type instead.
            if (flags != 0) {
                if ((flags & 0x10000L) > 0) {
                    groupFlags |= 0x20000;
                }
                if ((flags & 0x40L) > 0) {
                    groupFlags |= 0x40;
                }
                if ((flags & 0x40000L) > 0) {
                    groupFlags |= 0x40000;
                }
                articleType = (int) (flags & 0x01);
            } else {
                groupFlags = args.getInt("group_flags", 0);
                articleType = args.getInt("article_type", -1);
            }

            // A single-item launch without a positive group id fails.
            if (groupId <= 0) {
                return false;
            }
            fromGroupId = args.getLong("from_gid", 0);
            adId = args.getLong("ad_id", 0);
            if (adId > 0) {
                downloadAppExtra = args.getString("bundle_download_app_extra");
            }
            String key = Article.buildKey(groupId, itemId);

            // Only with a positive item id is the cached article looked up, and its own flags and
            // type then override the bundle values.
            if (itemId > 0) {
                article = appData.getArticleByKey(key);
                if (article != null) {
                    groupFlags = article.mGroupFlags;
                    articleType = article.mArticleType;
                }
            }
        } else {
            // Any list type outside this set (for example 0 from a missing key, 5 or 9) rejects
            // the launch.
            listType = args.getInt("list_type", 0);
            if (listType != 1
                    && listType != 2
                    && listType != 6
                    && listType != 7
                    && listType != 3
                    && listType != 4
                    && listType != 8
                    && listType != 10
                    && listType != 11
                    && listType != 12) {
                return false;
            }
            // List type 1 also requires a non-empty category name derived from the category extra.
            if (listType == 1 && StringUtils.isEmpty(categoryName)) {
                return false;
            }
            boolean isRelatedVideo = args.getBoolean("is_feed_related_video", false);
            // Related feed videos take the article, ad id, subscription state and download extra
            // from the current category cell and return early, skipping the feed list lookup.
            if (isRelatedVideo) {
                CellRef cellRef = appData.getCurrentCategoryModel();
                if (cellRef != null && cellRef.article != null) {
                    article = cellRef.article;
                    adId = cellRef.adId;
                    article.setSubscribed(cellRef.isSubscribe);
                    groupId = article.mGroupId;
                    itemId = article.mItemId;
                    aggrType = article.mAggrType;
                    groupFlags = article.mGroupFlags;
                    articleType = article.mArticleType;
                    if (adId > 0) {
                        downloadAppExtra = cellRef.downloadAppExtra;
                    }
                    return true;
                } else {
                    return false;
                }
            }

            // The article at the feed list's position is used; the transfer object's article
            // serves only when the list is missing or empty, so an out-of-range position in a
            // non-empty list fails the launch.
            FeedListResult result = appData.getFeedListResult(listType, category);
            Article parseArticle = null;
            if (result != null && result.items != null && result.items.size() > 0) {
                if (result.position >= 0 && result.position < result.items.size()) {
                    CellRef cellRef = result.items.get(result.position);
                    if (cellRef != null) {
                        parseArticle = cellRef.article;
                    }
                }
            } else if (transfData != null) {
                parseArticle = transfData.article;
            }
            if (parseArticle == null) {
                return false;
            }
            // Feed and fallback articles carry no ad id here, unlike the related path.
            adId = 0;
            article = parseArticle;
            groupId = article.mGroupId;
            itemId = article.mItemId;
            aggrType = article.mAggrType;
            groupFlags = article.mGroupFlags;
            articleType = article.mArticleType;
        }
        return true;
    }

    private boolean isApnEntry() {
        return "click_apn".equals(detailSource)
                || "click_news_alert".equals(detailSource)
                || "click_news_notify".equals(detailSource);
    }

    void setTopMargin(int topOffset) {
        VideoController videoController = ensureVideoController();
        IMediaLayout mediaLayout = videoController.getMediaLayout();
        if (mediaLayout != null) {
            FrameLayout.LayoutParams layoutParams = mediaLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = topOffset;
                mediaLayout.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * In debug builds a non-video article throws; other builds just get false and the panel is
     * left unfilled.
     */
    private boolean checkVideoArticle() {
        updateVideoFlag();
        if (!isVideoArticle && Logger.debug()) {
            throw new IllegalStateException(groupId + " is not a video article.");
        }
        return isVideoArticle;
    }
    private boolean isVideoArticle;

    private void updateVideoFlag() {
        // The video flag may come from either groupFlags or flags. A single item keeps it when no
        // article was found and loses it only for an article with invalid video info, while list
        // launches need an article with valid video info.
        isVideoArticle = ArticleMerger.hasVideoFlag(groupFlags) || ArticleMerger.hasVideoFlag(flags);
        if (isVideoArticle) {
            if (isSingleItem) {
                if (article != null && !article.isVideoInfoValid()) {
                    isVideoArticle = false;
                }
            } else if (article == null || !article.isVideoInfoValid()) {
                isVideoArticle = false;
            }
        }
    }

    @Override
    public int getItemType() {
        // Reports the playback progress percent once playback has started, and 0 before that or
        // without a controller.
        return (videoController != null && videoController.isPlaybackStarted()) ? videoController.getProgressPercent() : 0;
    }

    @Override
    public long getGroupId() {
        return 0;
    }

    @Override
    public int getCategory() {
        // Height of the video holder, 0 before initViews has run.
        return videoHolder == null ? 0 : videoHolder.getHeight();
    }

    public void showToast(int iconId, int textId) {
        UIUtils.displayToast(context, textId);
    }

    @Override
    public void onCommentPosted(CommentItem comment) {
        // noop
    }

    @Override
    public void handleMsg(Message msg) {
        // noop
    }

    final VideoController.ReleaseListener controllerListener =
            new VideoController.ReleaseListener() {
                @Override
                public void onRelease(boolean fullscreen) {
                    // Only a release while fullscreen, with the page still attached and the
                    // activity not finishing, closes the page as if its close button were used.
                    if (isViewValid() && fullscreen) {
                        closePage("page_close_button");
                    }
                }
            };


    @Override
    public boolean isViewValid() {
        // Valid means attached and the hosting activity not finishing.
        return isAttached() && !activity.isFinishing();
    }

    @Override
    public boolean isActive() {
        // False during the enter and exit animations because contentShown is raised then.
        return isViewValid() && !isContentShown();
    }

    private boolean isContentShown() {
        return contentShown;
    }

    Bundle getArguments() {
        return argumentsBundle;
    }

    public MotionFrameLayout getVideoHolder() {
        return videoHolder;
    }

    @Override
    public void onBackPressed() {
        // The back type records whether a gesture or the back key closed the page.
        closePage(isGestureBack() ? "gesture" : "page_close_key");
    }

    private void reportBackEvent(String back_type) {
        JSONObject extras = JsonUtils.build("enter_from", getEnterFrom());
        // Logs a detail_back event carrying the back type, the group id and the enter_from value.
        EventLogger.onEvent(context, "detail_back", back_type, groupId, 0, extras);
    }

    public void closePage(String back_type) {
        reportBackEvent(back_type);
        VideoController videoController = getVideoController();
        if (videoController != null) {
            // When the completion screen is shown and the controller can continue playback in the
            // activity, the page stays open and no close happens.
            if (videoController.isCompletionShown()) {
                if (videoController.playInActivity(activity)) {
                    return;
                }
            }
        }
        if (isTransitionDisabled()) {
            // For a single item opened as the task root outside a notification entry, the
            // package's launch intent is started with CLEAR_TOP and quick_launch, the launch time
            // is recorded, and app_launch_type carries detailSource only for push entries.
            if (isSingleItem) {
                boolean isNotificationEntry = stayTt == 0;
                Intent intent = (getActivity().isTaskRoot() && !isNotificationEntry) ? IntentUtils.getLaunchIntentForPackage(this, getPackageName()) : null;
                if (intent != null) {
                    ColdBootTracker.markLaunch(10000);
                    AppData.getInstance().setQuickLaunchTime(System.currentTimeMillis());
                    intent.putExtra("quick_launch", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("app_launch_type", isApnEntry() ? detailSource : "");
                    startActivity(intent);
                } else if (isNotificationEntry) {
                    // The previous task is restored only when it is the second entry in the
                    // recent-tasks list, right behind the current task, and its saved URI parses;
                    // any exception is caught and the page still closes.
                    if (previousTaskId > 0 && !StringUtils.isEmpty(previousTaskIntent)) {
                        try {
                            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RecentTaskInfo> list = activityManager.getRecentTasks(2, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
                            ActivityManager.RecentTaskInfo previousTaskInfo = (list != null && list.size() > 1) ? list.get(1) : null;
                            if (previousTaskInfo != null && previousTaskInfo.id == previousTaskId) {
                                Intent previousIntent = Intent.parseUri(previousTaskIntent, Intent.URI_INTENT_SCHEME);
                                previousIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(previousIntent);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                // A list launch reports RESULT_OK with an empty Intent to the hosting activity.
                Intent data = new Intent();
                getActivity().setResult(Activity.RESULT_OK, data);
            }
        }

        close();
    }

    public String getEnterFrom() {
        // An explicit detailSource is returned as is; otherwise the list type decides, e.g. list
        // type 1 with "__all__" gives "click_headline", with "funny" gives "click_funny", and list
        // type 12 leaves the result empty.
        String enterFrom = detailSource;
        if (StringUtils.isEmpty(enterFrom)) {
            if (listType == 1) {
                if ("__all__".equals(categoryName)) {
                    enterFrom = "click_headline";
                } else if (!StringUtils.isEmpty(categoryName)) {
                    enterFrom = "click_" + categoryName;
                }
            } else if (listType == 3) {
                enterFrom = "click_search";
            } else if (listType == 4) {
                enterFrom = "click_pgc_list";
            } else if (listType == 2) {
                enterFrom = "click_favorite";
            } else if (listType == 6) {
                enterFrom = "click_video_history";
            } else if (listType == 7) {
                enterFrom = "click_video_like";
            } else if (listType == 8) {
                enterFrom = "click_pgc";
            } else if (listType == 10) {
                enterFrom = "click_homepage";
            } else if (listType == 11) {
                enterFrom = "click_my_video";
            }
        }
        return enterFrom;
    }

    @Override
    protected void onHide() {
        // Raised for the whole exit animation so isActive reports false.
        contentShown = true;

        View refView = (transferData == null || transferData.viewRef == null) ? null : transferData.viewRef.get();
        IVideoController videoController = getVideoController();
        if (videoController != null) {
            // The player is released unless the article was deleted while not in landscape; a
            // landscape controller is always released.
            if ((article != null && !article.mDeleted) || videoController.isLandscape()) {
                videoController.releasePlayer();
            }
        }

        // If the source view moved, offset becomes its new top minus startTop: startTop 200 and a
        // new top of 500 give offset 300, and contentTop becomes 500.
        if (offsets != null) {
            Window window = activity.getWindow();
            final View contentView = window.getDecorView().findViewById(android.R.id.content);

            int endTop = (refView != null && contentView != null) ?
                    ViewUtils.getRelativeTop(contentView, refView) : offsets.contentTop;
            if (endTop != offsets.contentTop) {
                offsets.offset = endTop - offsets.startTop;
                offsets.contentTop = endTop;
            }
        }

        // post defers the cleanup past the animation callback; BasePage's onHide runs last, after
        // margins are applied and animations cleared.
        runExitAnimation(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        contentShown = false;
                        if (offsets != null) {
                            UIUtils.updateLayoutMargin(videoHolder, -3, offsets.startTop, -3,
                                    offsets.endTop);
                            setTopMargin(offsets.offset);
                        }
                        UIUtils.clearAnimation(getRootView());
                        UIUtils.clearAnimation(contentContainer);
                        VideoDetailPage.super.onHide();
                    }
                });
            }
        });
        // Runs right away, before the exit animation finishes.
        ActivityHelper.onPageClosed(getActivity());
    }

    /**
     * Listeners must accept a null Animation, since they are called directly when transitions are
     * disabled or the animation is skipped.
     */
    private void runExitAnimation(AnimationListenerAdapter animationListenerAdapter) {
        if (isTransitionDisabled()) {
            if (animationListenerAdapter != null) {
                animationListenerAdapter.onAnimationEnd(null);
            }
        } else {
            final View content = getRootView();
            // Any animation still set on the root, holder or content container is cleared so the
            // slide-out starts from rest.
            UIUtils.clearAnimation(content);
            UIUtils.clearAnimation(videoHolder);
            UIUtils.clearAnimation(contentContainer);
            Animation animation = isAnimationSkipped() ? null :
                    AnimationUtils.loadAnimation(context, AppResources.AnimRes.slide_out_right);
            if (animation != null) {
                animation.setAnimationListener(animationListenerAdapter);
                content.startAnimation(animation);
            } else if (animationListenerAdapter != null) {
                animationListenerAdapter.onAnimationEnd(null);
            }
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();

        // The styles from ensureVideoController are replaced only when transitions are enabled;
        // the controller is paused and its release listener removed either way, and the field is
        // nulled so the next show runs ensureVideoController again.
        boolean disableTransition = isTransitionDisabled();
        VideoController videoController = getVideoController();
        if (videoController != null) {
            IMediaLayout mediaLayout = videoController.getMediaLayout();
            if (mediaLayout != null && !disableTransition) {
                videoController.applyStyles(true, null);
                mediaLayout.setScale(8);
            }
            videoController.onPause();
            videoController.clearReleaseListener();
        }
        this.videoController = null;
        if (article != null) {
            // The article is handed back to AppData as the current article.
            AppData.getInstance().setCurrentArticle(article);
        }
        if (detailPresenter != null) {
            detailPresenter.reset();
        }
        // With transitions enabled the panel is reset twice, once here and once inside reset.
        if (!disableTransition) {
            reset();
        }
    }

    @Override
    public void reset() {
        // Restores the launch fields to their declared defaults so the next show parses from the
        // same state; category and isSingleItem are not cleared because parseArguments reassigns
        // both for any non-null bundle.
        super.reset();

        UIUtils.setViewVisibility(contentContainer, View.GONE);
        UIUtils.setViewVisibility(deleteView, View.GONE);

        if (detailPresenter != null) {
            detailPresenter.reset();
        }
        // The root view is returned to full opacity for the next show.
        this.getRootView().setAlpha(1f);

        offsets = null;
        transferData = null;
        argumentsBundle = null;
        contentShown = false;
        article = null;
        adId = 0;
        downloadAppExtra = null;
        groupId = 0;
        itemId = 0;
        aggrType = 0;
        groupFlags = 0;
        flags = 0;
        articleType = -1;
        fromGroupId = 0;
        detailSource = null;
        stayTt = 1;
        gdExtJson = null;
        previousTaskId = -1;
        previousTaskIntent = null;
        listType = 0;
        categoryName = null;
    }

    private void reportDetailOpen(long itemId, long groupId, int aggrType) {
        // Item, group and aggregation ids are sent as strings; enter_from here is derived from the
        // category name, not from getEnterFrom.
        JSONObject extras = JsonUtils.build(
                "enter_from", CategoryMap.toClickEvent(categoryName),
                "category_name", categoryName,
                "item_id", String.valueOf(itemId),
                "group_id", String.valueOf(groupId),
                "aggr_type", String.valueOf(aggrType));
        AppLog.onEvent("go_detail", extras);
    }

    /**
     * Taken from the media layout in onShow, so it stays null until a launch succeeds; every use
     * is null-checked.
     */
    private DetailPanel detailPresenter;
}
