/*
 * Shows one category's feed in a pull-to-refresh RecyclerView and pages it from a local store and
 * the network. queryData builds an ArticleQueryObj whose cursors come from the current items and
 * listResult, then starts an ArticleQueryTask, or defers it by two seconds through
 * FeedPresenterLoader. The task reports back through feedPresenter2 to onQueryStart and
 * onArticleListReceived, which drop any answer whose queryId no longer equals queryCount, then
 * merge the cells into items and update the cursors and flags in listResult. Lifecycle and tab
 * callbacks (dispatchResume, onTabSelected, onTabReselected, onLoadMore, onListScroll) decide when
 * to query, using the shared loading, refreshing and pendingRefreshReason state. handleItemAction
 * saves the list in appData before it opens a detail page with request code 110, and
 * dispatchResume can take that saved list back afterwards.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bytedance.article.common.monitor.FpsMonitor;
import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.frameworks.base.service.ServiceLocator;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalRecyclerView;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.action.ActionConfig;
import com.ss.android.ad.model.AdModel;
import com.ss.android.ad.model.RefreshAd;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.presenter.ArticleClickListener;
import com.ss.android.article.base.feature.app.ArticleMerger;
import com.ss.android.article.base.feature.category.CategoryPicker;
import com.ss.android.article.base.feature.category.manager.CategoryManager;
import com.ss.android.article.base.feature.concern.section.TabFollowUtils;
import com.ss.android.article.base.feature.detail.cache.DetailStateCache;
import com.ss.android.article.base.feature.detail.presenter.CommentPresenter;
import com.ss.android.article.base.feature.detail2.DetailIntentProvider;
import com.ss.android.article.base.feature.detail2.VideoDetailPage;
import com.ss.android.article.base.feature.feed.ab.refresh.FeedRefreshConfig;
import com.ss.android.article.base.feature.feed.ab.twofeed.TwoFeedListUtils;
import com.ss.android.article.base.feature.feed.videostyle.VideoFeedStyle;
import com.ss.android.article.base.feature.feed.hotcomment.HotCommentObservable;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryHandler;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.feed.presenter.FeedListResult;
import com.ss.android.article.base.feature.feed.presenter.LastReadRecorder;
import com.ss.android.article.base.feature.feed.presenter.QueryEventHelper;
import com.ss.android.article.base.feature.feedlist.FeedAdapter;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.main.MainTabListener;
import com.ss.android.article.base.feature.main.MainTabsHost;
import com.ss.android.article.base.feature.model.AppAd;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.AutoPlayCoordinator;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.VideoController;
import com.ss.android.article.base.feature.video.VideoControllerProvider;
import com.ss.android.article.base.feedlist.ArticleListListener;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.utils.ImmersiveModeHelper;
import com.ss.android.article.base.utils.UrlBuilder;
import com.ss.android.article.base.utils.perf.MemoryMonitor;
import com.ss.android.article.base.utils.perf.PhaseMonitor;
import com.ss.android.article.base.utils.skin.SessionManager;
import com.ss.android.article.base.utils.skin.ThemeResources;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.PerfMonitorUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.util.ArrayUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleRecentFragment extends BaseArticleListFragment implements
        ArticleQueryListener,
        MainTabListener {

    /**
     * Raised once for each query that actually starts; its value becomes the query's queryId, so a
     * result or start callback whose id differs from the current count is an older query and is
     * ignored. The third query also triggers a memory sample.
     */
    protected int queryCount = 0;

    /**
     * onListScroll pages once the last visible row is within this many rows of the end. After each
     * successful load-more it becomes half the number of cells received, e.g. 20 cells give 10.
     */
    private int preloadOffset = 4;

    /**
     * Set by onActivityResult when a detail page opened with request 110 returns RESULT_OK; the
     * next dispatchResume then tries the list appData saved at click time, and clears the flag
     * whether or not it used it.
     */
    protected boolean needsRefresh = false;

    private int lastRequestedPosition = -1;

    /**
     * Given to every ArticleQueryTask, so task callbacks come back to this fragment's
     * ArticleQueryListener methods.
     */
    protected final ArticleQueryHandler feedPresenter2 =
            new ArticleQueryHandler(this);

    /**
     * Points at the last task started; sendDislikeLog cancels it through this reference. Being
     * weak, it does not by itself keep a finished task reachable.
     */
    WeakReference<ArticleQueryTask> queryTaskRef = null;

    /**
     * The first dispatchResume after activity creation or a category switch only tells the host
     * the loading state and does not start the network refresh at the end of that method.
     */
    private boolean firstResume = true;

    /**
     * Refresh reason taken by the next queryData, which reads it and resets it to -1 at once. It
     * picks the reported refresh method and the query's refresh type: 0 or 2 report
     * "refresh_enter_auto", 6 reports "refresh_auto" with type "auto", 3 "refresh_tips"/"tip", 4
     * gives type "last_read"; 1 and -1 report nothing extra.
     */
    int pendingRefreshReason = -1;

    /**
     * Set to 1 by onPullToRefresh and back to 0 at the start of every queryData.
     */
    private int refreshStartedFlag = 0;

    /**
     * Copied from each online load-more result.
     */
    protected int lastReadOffset = 0;

    /**
     * Holds the user id seen at the last account check, or -1 after a logout; isAccountChanged
     * compares the current login against it.
     */
    private long lastVideoTimestamp = -1;

    private boolean autoRefreshed = false;

    private AutoPlayCoordinator videoCardManager;

    /**
     * Set by onListScroll when the last-read marker at anchorPosition is on screen;
     * onScrollStateChanged, once scrolling stops past it, calls the host's onPassLastRead and
     * clears it.
     */
    private boolean pendingAnchorRefresh;

    /**
     * Index at which insertMarkers last put a marker cell.
     */
    private int anchorPosition;

    private HotCommentObservable hotCommentManager;
    CategoryManager categoryManager;
    private String categoryId;
    protected String category;
    protected String categoryKey;
    protected String sourceTag;

    /**
     * Passed to the main activity and to its video controller's mode by updatePrimaryTabIndex.
     */
    int primaryTabIndex = 1;

    /**
     * Orientation last seen by onConfigurationChanged, which acts only when a new configuration
     * differs from it; getAutoPlayCoordinator sets the visible height only while this is portrait.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    private boolean onVideoTab;
    protected String extraParam;
    /**
     * The "extra" argument as first given; switchCategory restores it to extraParam only when
     * going back to initialCategory, and clears extraParam for any other category.
     */
    protected String savedExtraParam;
    protected boolean fromForumVideo;
    /**
     * Category from the arguments; onTabReselected switches back to it when the sub-category strip
     * is showing.
     */
    private String initialCategory;

    /**
     * Sub-category strip; when it is null, bindSubCategories does nothing and onTabReselected
     * skips switching back.
     */
    private ExtendRecyclerView categoryRecyclerView;

    private OrientationEventListener orientationListener;
    protected String refreshMethod;

    /**
     * Sum of visible periods: each dispatchPause adds the time since pauseTimeMillis, which
     * dispatchResume stamps at the start of a period.
     */
    private long totalVisibleTimeMillis;
    private long pauseTimeMillis;
    /**
     * Set only for the "subv_hashtag" category (else -1 and 0); queryData sends id and type with
     * the query only when the id is above zero.
     */
    private long hashtagId;
    private long hashtagType;

    /**
     * Copied onto each last-read marker that insertMarkers creates; set on a reset from the
     * result's hasLocalTop.
     */
    protected boolean hasLocalTopMark;

    /**
     * True until the first successful result, which ends the "MainActivity" and "feed_channel"
     * phases and records launch memory once.
     */
    private boolean firstLoad = true;

    private HashSet<Article> rebackArticles = new HashSet<Article>();
    private ArticleListListener listDataProvider;

    /**
     * Counts every getUserVisibleHint call, starting from 1, including the calls this class makes
     * itself.
     */
    private int visibleHintCount = 1;
    protected int tabType;

    // State of this page that the base list does not keep.
    /** The feed adapter, typed as such (the base keeps it as feedAdapter). */
    protected FeedAdapter adapter;
    /** Left and right padding of the list, from the "horizontal_padding" argument. */
    private int tabIndex;
    /** Pull-to-refresh is disabled for this page. */
    private boolean isSilent;
    private FeedStateListener themeHelper;
    private boolean customHeaderStyle;
    /** Per-category "refresh on next show" flags. */
    private final RefreshFlagStore dataPresenter = new RefreshFlagStore();
    /**
     * Per-cache-key refresh flag read in onActivityCreated; a successful refresh that came from
     * the network replaces it with the server's refreshFlag, and while it is true each result
     * starts dataPresenter if it has not started.
     */
    private boolean shouldRefresh;
    /** Last-read markers and the recorder are used only under the main activity. */
    private boolean supportsAdCache;
    /** Key of the entry at the top when the page was last left, and when that was. */
    private String lastEntryId;
    /** Cells the server asked to show before the list (action_to_last_stick). */
    private List<CellRef> displayItems;
    /**
     * Sent as the query's list mode and as the "refer" field of sendEvent.
     */
    private int listMode;
    /**
     * When true, insertMarkers may put a marker at any index instead of only after the first 5
     * items (last-read) or 60 items (day-old).
     */
    private boolean hasEmptyMarker;
    /**
     * onLoadMore pages automatically only when more than one second has passed since this time;
     * dispatchResume and onTabSelected restart it.
     */
    private long visibleSinceTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read here, before any view exists, because onViewCreated uses tabIndex and
        // isSilent and the adapter built later uses category and twoFeedMode.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabIndex = bundle.getInt("horizontal_padding");
            isSilent = bundle.getBoolean("pull_to_refresh_disable");
            category = bundle.getString("category");
            initialCategory = category;
            categoryId = bundle.getString("category_id");
            tabType = bundle.getInt("tab_type", 0);
            twoFeedMode = bundle.getBoolean("two_feed");
            //subv_hashtag 是微头条tab
            if ("subv_hashtag".equals(category)) {
                // The hashtag id defaults to -1, so a hashtag tab without the argument sends no
                // tag to queryData.
                hashtagId = bundle.getLong("hashtag_id", -1);
                hashtagType = bundle.getInt("hashtag_type", 0);
            } else {
                hashtagId = -1;
                hashtagType = 0;
            }
        }
        // This phase is ended in onArticleListReceived by the first successful load.
        PhaseMonitor.getInstance().startPhase("feed_channel");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        // listview does not allow setbackground, if it is adapterview do not use tipview.
        if (rootView instanceof ViewGroup && !(rootView instanceof AdapterView)) {
            try {
                tipView = DiggAnimationView.create((ViewGroup) rootView);
            } catch (Exception e) {
            }
        }

        themeHelper = new FeedStateListener(this);
        super.onViewCreated(view, savedInstanceState);

        try {
            // With the skin session on and no custom header style, the first pull-to-refresh
            // header gets the skin bitmap, stretched across and anchored to the bottom, inset 50
            // dp from the bottom edge. Any failure, such as a missing header layout or a drawable
            // of another type, is swallowed and the default background stays.
            if (!customHeaderStyle && SessionManager.enabled) {
                if (Logger.debug()) {
                    Logger.d("ArticleRecentFragment", "listview set background");
                }
                final BitmapDrawable bd =
                        (BitmapDrawable) ThemeResources.drawables.get(6);
                if (bd != null) {
                    final List<com.handmark.pulltorefresh.library.a.c_2> headerLayouts =
                            pullRefreshView.getHeaderLayoutList();

                    bd.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);

                    final LayerDrawable ld =
                            new LayerDrawable(new Drawable[]{bd});
                    ld.setLayerInset(0, 0, 0, 0,
                            ViewUtils.dpToPx(50.0F));
                    headerLayouts.get(0).setBackgroundDrawable(ld);
                }
            }
        } catch (Throwable e) {
        }

        // The horizontal pull-to-refresh variant needs a horizontal layout manager, or rows would
        // lay out vertically.
        if (pullRefreshView instanceof PullToRefreshHorizontalRecyclerView) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
        }

        // With clipToPadding off, rows scroll through the side padding instead of being cut at it.
        if (tabIndex != 0) {
            recyclerView.setPadding(tabIndex, 0, tabIndex, 0);
            recyclerView.setClipToPadding(false);
        }

        // Pull-to-refresh is turned off only through the view's mode; refreshes started by code
        // still run.
        if (isSilent) {
            pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        if (pullRefreshView instanceof com.handmark.pulltorefresh.library.i) {
            pullRefreshView.setViewSizeChangeListener(themeHelper);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.article_list;
    }

    /**
     * Key for the per-page refresh flag, e.g. "__all__" on the main tab gives "__all___main" and
     * on the video tab "__all___video".
     */
    protected String getCacheKey() {
        return category + "_" + (onVideoTab ? "video" : "main");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stores the current user id, so isAccountChanged reports only logins and logouts that
        // happen after this point.
        lastVideoTimestamp = accountManager.getUserId();

        firstResume = true;
        // Reason 0 makes the first query report "refresh_enter_auto".
        pendingRefreshReason = 0;

        final FragmentActivity activity = getActivity();

        if (activity instanceof MainTabsHost) {
            ((MainTabsHost) activity).registerFeedFragment(this);
        }

        // Last-read recording and the markers in insertMarkers are switched on only under the main
        // activity.
        supportsAdCache = activity instanceof ArticleMainActivity;

        Bundle bundle = getArguments();
        if (bundle != null) {
            onVideoTab = bundle.getBoolean("on_video_tab");
            extraParam = bundle.getString("extra");
            savedExtraParam = extraParam;
            fromForumVideo = bundle.getBoolean("from_forum_video", false);
        }

        // Read after onVideoTab is set from the arguments, since getCacheKey depends on it.
        shouldRefresh = dataPresenter.getRefreshFlag(getCacheKey());

        final String tag = category;

        categoryManager = CategoryManager.getInstance(activity);

        actionConfig = new ActionConfig(context);

        commentPresenter =
                new CommentPresenter((BaseActivity) getActivity(),
                        ItemType.ARTICLE, handler, actionConfig,
                        "xiangping");

        // The adapter must exist before updateCategoryKey, which passes the key to it for the
        // "news_local" category.
        adapter = new FeedAdapter(activity, this, feedTimer, (BaseActivity) activity,
                1, tipView, actionConfig, category,
                twoFeedMode, recyclerView);

        updateCategoryKey(tag);

        adapter.setItemClickListener(new FeedLastReadClickListener(this));

        // The base list keeps the same adapter under feedAdapter, so both fields must point at one
        // instance before bindAdapter attaches it.
        feedAdapter = adapter;

        onPrepare();

        bindAdapter();

        pullRefreshView.setOnRefreshListener(new FeedPullToRefreshListener(this));

        final ILoadingLayout loadingLayout =
                pullRefreshView.getLoadingLayoutProxy();

        loadingLayout.setRefreshingLabel(getString(R.string.loading_article_label));
        loadingLayout.setPullLabel(getString(R.string.label_pull_to_refresh_pull));
        loadingLayout.setReleaseLabel(getString(R.string.label_pull_to_refresh_release));

        // The listener is created only when auto-rotate is on; dispatchResume enables it and
        // dispatchPause disables it.
        if (appData.isAutoRotateEnabled()) {
            orientationListener = new FeedOrientationListener(this, getActivity(), 2);
        }
    }

    /**
     * Starts a refresh or, if a query is running, just closes the spinner; then persists the
     * current last-read entry, with its time, for this category under the main activity.
     */
    public void refreshContent() {
        startRefresh();
        if (!StringUtils.isEmpty(lastEntryId) && supportsAdCache) {
            appData.getLastReadRecorder()
                    .save(category, lastRefreshTime, lastEntryId);
        }
        if (!autoRefreshed) {
            autoRefreshed = true;
        }
    }

    /**
     * Only under the main activity: it receives the tab index, and its video controller, once
     * ready and non-null, is switched to the same mode.
     */
    void updatePrimaryTabIndex() {
        if (getActivity() instanceof ArticleMainActivity) {
            final ArticleMainActivity mainActivity = (ArticleMainActivity) getActivity();

            mainActivity.setPrimaryTabIndex(primaryTabIndex);

            if (mainActivity.isVideoControllerReady()) {
                final IVideoController videoController = mainActivity.getVideoController();

                if (videoController != null) {
                    videoController.setMode(primaryTabIndex);
                }
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (pullRefreshView.isRefreshing()) {
            pullRefreshView.onRefreshComplete();
        }
    }

    /**
     * 首页tab fragment不可见了
     */
    @Override
    public void dispatchPause() {
        super.dispatchPause();
        // E.g. resumed at 10,000 ms and paused at 13,500 ms adds 3,500 ms; the start stamp is then
        // zeroed until the next resume.
        totalVisibleTimeMillis += System.currentTimeMillis() - pauseTimeMillis;
        pauseTimeMillis = 0;
        if (orientationListener != null) {
            orientationListener.disable();
        }

        // Frame-rate sampling for "feed" stops here only when perf monitoring is on.
        if (PerfMonitorUtils.isEnabled()) {
            FpsMonitor.getInstance().stop("feed");
        }
        // getHotCommentManager creates the observable if needed, so this always has one to stop.
        HotCommentObservable hotCommentManager = getHotCommentManager();
        if (hotCommentManager != null) {
            hotCommentManager.notifyStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves and clears the last-read entry, so dispatchResume reloads it from the recorder.
        if (supportsAdCache && !StringUtils.isEmpty(lastEntryId)) {
            appData.getLastReadRecorder()
                    .save(category, lastRefreshTime, lastEntryId);
            lastEntryId = null;
            lastRefreshTime = 0;
        }
    }

    @Override
    public void dispatchResume() {
        super.dispatchResume();

        HotCommentObservable hotCommentManager = getHotCommentManager();
        if (hotCommentManager != null){
            hotCommentManager.notifyResume();
        }

        // Start of a new visible period, closed again in dispatchPause.
        pauseTimeMillis = System.currentTimeMillis();
        visibleSinceTime = pauseTimeMillis;
        // Resuming the refresh-flag store each time the page shows; its start is driven by
        // shouldRefresh in onArticleListReceived.
        dataPresenter.resume();

        // Reloads the last-read entry saved for this category when none is in memory, e.g. after
        // onDestroyView cleared it.
        if (StringUtils.isEmpty(lastEntryId) && supportsAdCache) {
            final LastReadRecorder.Record item =
                    appData.getLastReadRecorder()
                            .get(this.category);
            if (item != null) {
                lastEntryId = item.entryId;
                lastRefreshTime = item.time;
            }
        }

        if (orientationListener != null) {
            orientationListener.enable();
        }

        // needRefresh starts true and each case below that already refreshed or must not refresh
        // clears it; whatever is left decides the network refresh at the end.
        boolean needRefresh = true;
        if (firstResume) {
            firstResume = false;
            notifyLoadingChanged();
            needRefresh = false;
        }

        // Index to scroll to after the list comes back from a detail page; -1 means no saved
        // position.
        int insertedQueryIndex = -1;
        boolean hasNew = false;
        // Coming back from a detail page: the list saved by handleItemAction is used only if it
        // has at least as many items as now, and it replaces items only when it is longer and
        // still valid for the current account. The saved copy is cleared either way.
        if (needsRefresh && !loading) {
            final FeedListResult cachedResult =
                    appData.getFeedListResult(1, this.category);
            if (cachedResult != null && cachedResult.items != null && cachedResult.items.size() >= items.size()) {
                insertedQueryIndex = cachedResult.position;
                if (cachedResult.items.size() > items.size() &&
                        (cachedResult.isValid(cachedResult.items, accountManager))) { // 数据已经改变
                    listResult.update(cachedResult);
                    items.clear();
                    items.addAll(cachedResult.items);
                    if (adapter != null) {
                        hasNew = true;
                        // refreshList redraws the rows and maps the saved position to the index
                        // used for scrolling.
                        insertedQueryIndex = refreshList(insertedQueryIndex);
                    }
                }
            }
            appData.clearCachedList();
            needRefresh = false;
        }

        // An empty list is filled only on the primary page or the "subv_user_follow" category;
        // either way no later refresh runs in this resume.
        if ((items != null) && items.isEmpty() && !loading) {
            if (isPrimaryPage() || "subv_user_follow".equals(category)) {
                queryData();
            }

            needRefresh = false;
        }

        // A login or logout since the last check discards the shown list, sets loginState (0
        // logged in, 1 logged out) and queries again; isAccountChanged records the new account, so
        // later callers see no change.
        if (isPrimaryPage()) {
            // 登入/登出后刷新列表
            if (isAccountChanged() && !loading && !items.isEmpty() && feedTimer.isNetworkOn()) {
                items.clear();
                listResult.reset();
                refreshList();

                if (accountManager.isLogin()) {
                    listResult.loginState = 0;
                } else {
                    listResult.loginState = 1;
                }

                queryData();
                hasNew = true;
                insertedQueryIndex = -1;
                needRefresh = false;
            }
        } else {
            // A page that is not primary never refreshes from the network on resume.
            needRefresh = false;
        }

        needsRefresh = false;

        // When the list was just replaced, the mapped index is already known; otherwise
        // refreshList with false computes it for scrolling.
        scrollToItem(hasNew ? insertedQueryIndex : refreshList(insertedQueryIndex, false));

        // 满足一定条件，需要从网络刷新数据
        if (!loading && needRefresh && (items != null) && !items
                .isEmpty() && (getActivity() instanceof MainTabsHost) && feedTimer
                .isNetworkOn() &&
                !appData.isCategoryFresh(categoryKey)) {
            // Reached only with a non-empty list under a tab host, network on, no query running
            // and a category that appData does not consider fresh; reason 6 makes queryData report
            // "refresh_auto" and send type "auto".
            pendingRefreshReason = 6;
            refreshing = true;
            queryData();// 从网络刷新数据
        }

        // Immersive mode is reapplied on every resume while it is enabled.
        if (ImmersiveModeHelper.enabled) {
            ImmersiveModeHelper.apply(getActivity(), false);
        }

        if (adapter != null) {
            adapter.setFeedVisible(true);
        }
    }

    @Override
    public void onDestroy() {
        // After the view is gone the adapter is dropped, the running query is cancelled, and the
        // detail state cache is cleared.
        super.onDestroy();

        adapter = null;
        sendDislikeLog();
        DetailStateCache.update((Map) null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            final AutoPlayCoordinator videoCardManager = getAutoPlayCoordinator();
            if (videoCardManager != null) {
                videoCardManager.reset();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null && newConfig.orientation !=
                orientation) {
            orientation = newConfig.orientation;
            // Only a change back to portrait on the primary page forces the adapter's scroll state
            // to update.
            if (orientation == Configuration.ORIENTATION_PORTRAIT && isPrimaryPage()) {
                updateListState(true, true);
            }
        }
    }

    /**
     * Cancels the last started query task, if it is still reachable, and forgets it; queryData
     * calls this right after starting a new task, so only the newest task stays tracked.
     */
    void sendDislikeLog() {
        ArticleQueryTask queryTask = null;
        if (queryTaskRef != null) {
            queryTask = queryTaskRef.get();
        }
        if (queryTask != null) {
            queryTask.cancel();
        }
        queryTaskRef = null;
    }

    /**
     * Worked cases: stored 42, logged in as 57 gives true and stores 57; logged out with 57 stored
     * gives true and stores -1; logged out with -1 stored gives false. The stored id is updated,
     * so a change is reported only once.
     */
    boolean isAccountChanged() {
        if (accountManager != null && accountManager.isLogin()) {
            if (lastVideoTimestamp != accountManager.getUserId()) {
                lastVideoTimestamp =
                        accountManager.getUserId();
                return true;
            }
        } else if (lastVideoTimestamp > 0) {
            lastVideoTimestamp = -1;
            return true;
        }
        return false;
    }

    /**
     * Outside a tab host the page counts as primary, so resume and refresh rules treat it as
     * always visible.
     */
    public boolean isPrimaryPage() {
        final FragmentActivity activity = getActivity();

        if (activity instanceof MainTabsHost) {
            return ((MainTabsHost) activity).isPrimaryPage(this);
        }

        return true;
    }

    protected void initData() {

    }

    /**
     * Request 110 is the detail page started by handleItemAction; a successful return only marks
     * needsRefresh, and dispatchResume does the work.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从详情页返回后需要刷新
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK && appData != null) {
                needsRefresh = true;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /** MainTabListener: the page has items to show. */
    public boolean isLoaded() {
        return !items.isEmpty();
    }

    /** MainTabListener: the tab bar scrolled; the list follows by the same offset. */
    public void onTabScrolled(int offset) {
        if (recyclerView != null && offset != 0) {
            recyclerView.scrollBy(0, offset);
        }
    }

    /** MainTabListener: the page is named after its category. */
    public String getTabName() {
        return category;
    }

    /**
     * True only while a top refresh query is running, not during load-more.
     */
    public boolean isRefreshing() {
        return loading && refreshing;
    }

    protected void notifyLoadingChanged() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof MainTabsHost) {
            ((MainTabsHost) activity).onLoadingStatusChanged(this);
        }
    }

    /**
     * Ignored while a query runs or before the view exists. type 1 reports "refresh_click_name",
     * type 0 reports "tab_refresh" (with a tab_name for tab types 1 to 3), type 3 reports
     * "back_key".
     */
    @Override
    public void onTabReselected(int type) {
        if (!isViewCreated() || loading) {
            return;
        }
        if (type == 1) {
            reportCategoryRefresh("refresh_click_name");
        } else if (type == 0) {
            //tab上的刷新
            String tabName = null;
            switch (tabType) {
                case 1:
                    tabName = "video_click";
                    break;
                case 2:
                    tabName = "subv_click";
                    break;
                case 3:
                    tabName = "follow";
                    break;
                default:
                    break;
            }
            if(!TextUtils.isEmpty(tabName)){
                reportCategoryRefresh("tab_refresh", "tab_name", tabName);
            }else{
                reportCategoryRefresh("tab_refresh");
            }
        } else if (type == 3) {
            reportCategoryRefresh("back_key");
        }

        // Reason 1 leaves queryData with no extra refresh report and no refresh type.
        pendingRefreshReason = 1;

        // With the sub-category strip showing, the page goes back to its first category and clears
        // the strip's selection before refreshing.
        if (categoryRecyclerView != null && categoryRecyclerView.isShown()) {
            final RecyclerView.Adapter theAdapter = categoryRecyclerView.getOriginAdapter();
            if (theAdapter != null && theAdapter instanceof CategoryPicker.SubCategoryAdapter) {
                switchCategory(initialCategory);
                ((CategoryPicker.SubCategoryAdapter) categoryRecyclerView.getOriginAdapter())
                        .clearSelection();
            }
        }

        pullRefreshView.h();

        if (context instanceof MainTabsHost) {
            ((MainTabsHost) context).onFeedRefreshClick();
        }
    }

    @Override
    public void onTabSelected(int type) {
        if (type == 1 && !getUserVisibleHint()) {
            setUserVisibleHint(true);
        }

        if (!isViewCreated()) {
            Logger.v("ArticleRecentFragment", "onSetAsPrimaryPage !viewValid " + categoryKey);
            return;
        }

        // An empty list hides the loading view here; the query below, if any, drives progress
        // through the pull-to-refresh spinner.
        if (items.isEmpty()) {
            hideLoading();
        }

        Logger.v("ArticleRecentFragment", "onSetAsPrimaryPage " + categoryKey + " " + loading);

        // Restarting the visible period delays automatic paging in onLoadMore by one second.
        visibleSinceTime = System.currentTimeMillis();

        notifyLoadingChanged();

        boolean needRefresh = isAccountChanged();

        boolean needLoad = false;

        // While a query runs nothing is decided here, and the adapter is not marked visible
        // either.
        if (!loading) {
            // An account change with items shown and network on discards the list and queries
            // again, setting loginState to 0 when logged in and 1 when not.
            if (needRefresh && !items.isEmpty() && feedTimer.isNetworkOn()) {
                items.clear();
                listResult.reset();
                refreshList();

                if (accountManager.isLogin()) {
                    listResult.loginState = 0;
                } else {
                    listResult.loginState = 1;
                }

                queryData();
            } else {
                // Otherwise an empty list always loads; a non-empty list loads only if its
                // category is stale and the network is on, with reason 2 reported as
                // "refresh_enter_auto". A stale list offline is kept as it is.
                if (items.isEmpty()) {
                    needLoad = true;
                } else if (!StringUtils.isEmpty(category)) {
                    if (!appData.isCategoryFresh(categoryKey)) {
                        needLoad = true;
                    }

                    if (needLoad) {
                        if (feedTimer.isNetworkOn()) {
                            pendingRefreshReason = 2;
                        } else {
                            needLoad = false;
                        }
                    }
                }

                if (needLoad) {
                    queryData();
                }
            }

            if (adapter != null) {
                adapter.setFeedVisible(true);
            }
        }
    }

    /**
     * type 1 also hides the page from the user; type 2 feeds the adapter the current items again,
     * paired into rows in two-feed mode, then runs onListUpdated.
     */
    public void onUnsetAsPrimaryPage(int type) {
        if (type == 1 && getUserVisibleHint()) {
            setUserVisibleHint(false);
        }
        if (adapter != null) {
            adapter.setFeedVisible(false);
        }
        if (type == 2 && adapter != null) {
            if (twoFeedMode) {
                adapter.setItems(TwoFeedListUtils.pairFeedItems(items));
            } else {
                adapter.setItems(items);
            }
            onListUpdated();
        }
    }

    @Override
    public String getCategoryName() {
        return category;
    }

    /**
     * The adapter learns the new key only for the "news_local" category; for others it keeps the
     * category it was built with.
     */
    private void updateCategoryKey(final String category) {
        categoryKey = category;

        if (adapter != null && "news_local".equals(this.category)) {
            adapter.setCategory(categoryKey);
        }
    }

    @Override
    protected void showToast(String message) {
        ToastUtils.showToast(context, message);
    }

    /** The base list redrew its rows: an emptied list shows the no-data view. */
    @Override
    protected void onListUpdated() {
        if (items.isEmpty() && !loading) {
            showNoData();
        }
    }

    /**
     * Footer after a load: with showRetry (a failed page, or an empty page while the server has
     * more) a "click to retry" that loads again, else hidden. "No more content" shows when the
     * user reaches the end again (onLoadMore).
     */
    private void updateFooter(boolean showRetry) {
        // Nothing happens before the footer exists; a retry footer needs items, since an empty
        // list shows the no-data view instead.
        if (footerHolder == null) {
            return;
        }
        if (showRetry && !items.isEmpty()) {
            footerHolder.showError();
        } else {
            footerHolder.hide();
        }
    }

    /** Paging by itself only while the page is the one the user sees. */
    private boolean isAutoRefreshAllowed() {
        return isViewCreated() && getUserVisibleHint() && isPrimaryPage();
    }

    /**
     * While a query runs, this only closes the spinner and drops the pending reason. Otherwise it
     * hides the footer, empties the list if the account changed, queries in refresh mode and
     * releases any playing video.
     */
    public void startRefresh() {
        if (loading) {
            pullRefreshView.onRefreshComplete();
            pendingRefreshReason = -1;
        } else {
            refreshing = true;
            updateFooter(false);

            if (isAccountChanged() && !items.isEmpty()) {
                // 登入/登出后清空列表
                items.clear();
                listResult.reset();
                refreshList();

                if (accountManager.isLogin()) {
                    listResult.loginState = 0;
                } else {
                    listResult.loginState = 1;
                }
            }

            queryData();// 从网络刷新数据
            pauseVideo();
        }
    }

    private void pauseVideo() {
        final IVideoController videoController = getVideoController();
        if (videoController != null) {
            videoController.releasePlayer();
        }
    }

    /**
     * E.g. "__all__" gives "click_headline", "tech" gives "click_tech", and an empty or null
     * category gives null.
     */
    protected String getClickLabel() {
        String category = null;

        if ("__all__".equals(this.category)) {
            category = "click_headline";
        } else if (!StringUtils.isEmpty(this.category)) {
            category = "click_" + this.category;
        }

        return category;
    }


    /**
     * getFeedType returns 1 here, so the result is "headline" for "__all__", the category itself,
     * or "" when it is empty; the other branches matter only when getFeedType is overridden.
     */
    public String getSourceLabel() {
        final int type = getFeedType();
        final String category = this.category;

        if (type == 1) {
            if ("__all__".equals(category)) {
                return "headline";
            } else if (!StringUtils.isEmpty(category)) {
                return category;
            }
        } else if (type == 3) {
            return "search";
        } else if (type == 4) {
            return "pgc_list";
        } else if (type == 2) {
            return "favorite";
        }

        return "";
    }


    /**
     * Opens the detail page for the tapped cell. It returns without doing anything for a missing
     * activity, cell or play state, or an index outside items.
     */
    @Override
    protected void handleItemAction(final int position, final CellRef data, final View view,
            FeedAdapterCallback.PlayState playState) {
        final FragmentActivity activity = getActivity();
        if (activity == null || data == null) {
            return;
        }
        if (playState == null) {
            return;
        }
        if (position < 0 || position >= items.size()) {
            return;
        }

        boolean viewComments = playState.viewComments;
        boolean showWriteCommentDialog = playState.showWriteDialog;

        final Article article = data.article;

        String appSite = getClickLabel();
        // The comment-click event is sent only when opening the comments of an article with a
        // group id and no specific comment; it carries the article's own comment id, or 0.
        if (viewComments) {//评论到达文章详情, 发送评论相关事件
            if (article != null && article.mGroupId > 0
                    && playState.commentId == 0) {
                long commentId = 0;
                if (article.mComment != null) {
                    commentId = article.mComment.mId;
                }
                JSONObject extra = new JSONObject();
                try {
                    extra.put("item_id", article.mItemId);
                    extra.put("aggr_type", article.mAggrType);
                } catch (JSONException e) {
                    // ignore
                }
                EventLogger.onEvent(getActivity(), "click_list_comment", appSite, article.mGroupId, commentId,
                        extra);
            }
        }

        sendEvent("detail_click");

        // The list and clicked index are saved so dispatchResume can take the list back after the
        // detail page.
        listResult.position = position;

        listResult.items = items;
        appData.saveListData(listResult, 1, category);

        final Intent intent = new Intent();
        intent.putExtra("list_type", 1);
        intent.putExtra("category", category);
        intent.putExtra("view_comments", viewComments);
        intent.putExtra("is_jump_comment", viewComments);
        intent.putExtra("jump_special_comment",
                viewComments ? playState.commentId : 0L);
        intent.putExtra("show_write_comment_dialog", showWriteCommentDialog);
        // Bit 0x80 of the cell flag is passed on as is_ugc_style.
        intent.putExtra("is_ugc_style", (data.cellFlag & 0x80) > 0);

        final boolean isVideo = ArticleMerger.isValidVideoArticle(article);

        final boolean clickDialed = activity instanceof ArticleClickListener;

        // For a video the inline player is handed over or stopped first. If it is playing this
        // article and has a position, or the feed is playing, under the main activity, the
        // position goes to the detail page; an auto-playable style-2 video with a position above 0
        // asks the detail page to continue the feed playback and dismisses the inline controller.
        if (isVideo) {
            boolean intentDirectPlay = false;
            final IVideoController videoController = getVideoController();
            if (videoController != null) {
                if (videoController.getTag() == article) {
                    long playPosition = videoController.getCurrentPlayPosition();

                    if ((playPosition > 0 ||
                            VideoController.getInstance().isPlayingInFeed()) && getActivity()
                            instanceof ArticleMainActivity) {
                        intent.putExtra("video_play_position", playPosition);
                        // When the activity handles clicks itself, the player is left alone, since
                        // it shows the detail with the same controller.
                        if (!clickDialed) {
                            videoController.pause();
                        }
                        if (data.hasVideo() && data.isAutoPlayable() && data.videoStyle == 2
                                && playPosition > 0) {
                            intent.putExtra("video_direct_play_in_feed", true);
                            intentDirectPlay = true;
                        }
                    } else if (!clickDialed) {
                        videoController.releasePlayer();
                    }

                    if (intentDirectPlay) {
                        if (!clickDialed) {
                            videoController.dismiss();
                        }
                    }
                } else if (!clickDialed) {
                    videoController.releasePlayer();
                }
            }

            final AutoPlayCoordinator videoCardManager = getAutoPlayCoordinator();

            if (videoCardManager != null) {
                videoCardManager.stopAutoPlay();
            }

            // Here the activity shows the video detail and the method returns without starting an
            // activity, so no request-110 result follows.
            if (clickDialed) {
                intent.setClass(activity, VideoDetailPage.class);
                intent.putExtra("two_feed", twoFeedMode);
                ((ArticleClickListener) activity).showVideoDetail(
                        Pair.create(intent, playState.videoController));
                return;
            } else {
                // Request code 110 brings the result back to onActivityResult, which marks
                // needsRefresh.
                startActivityForResult(
                        ServiceLocator.getService(DetailIntentProvider.class)
                                .getVideoDetailIntent(activity, intent.getExtras()),
                        110);
            }
        } else {
            startActivityForResult(
                    ServiceLocator.getService(DetailIntentProvider.class)
                            .getDetailIntent(activity, intent.getExtras()),
                    110);
        }
    }

    /**
     * Playback is released only while playing, but pending autoplay is cleared whenever a
     * controller exists.
     */
    protected void stopVideoPlayback() {
        if (getVideoController() != null) {
            final IVideoController videoController = getVideoController();

            if (videoController.isPlaying()) {
                videoController.releasePlayer();
            }

            final AutoPlayCoordinator videoCardManager =
                    getAutoPlayCoordinator();
            if (videoCardManager != null) {
                videoCardManager.resetPending();
            }
        }
    }


    /**
     * Only an activity that provides a video controller has one; elsewhere callers get null and
     * skip video steps.
     */
    protected IVideoController getVideoController() {
        final FragmentActivity activity = getActivity();
        return activity instanceof VideoControllerProvider ? (
                (VideoControllerProvider) activity)
                .getVideoController() : null;
    }

    @Override
    public void onLoadMore() {
        //加载更多
        if (!loading && !items.isEmpty()) {
            // Online with server pages left, it queries once the page has been visible over one
            // second and may page on its own; online without server pages it shows "no more
            // content"; offline it continues only from local pages.
            if (listResult.canLoadMore || listResult.hasLocalMore) {
                if (feedTimer.isNetworkOn()) {
                    if (listResult.canLoadMore) {
                        footerHolder.hide();

                        long currentTime = System.currentTimeMillis();
                        if (isAutoRefreshAllowed() && (currentTime - visibleSinceTime > 1000)) {
                            queryData(); // 加载更多
                        }
                    } else {
                        footerHolder.showText(R.string.no_more_content);
                    }
                } else {
                    footerHolder.hide();

                    // 本地有即继续
                    if (listResult.hasLocalMore) {
                        queryData(); // 加载更多
                    }
                }
            } else {
                footerHolder.hide();
            }
        }
    }

    protected void queryData() {
        // The reason is captured and cleared first, so it applies to this call only, even if the
        // method returns early below.
        final int loadMoreReason = pendingRefreshReason;
        refreshStartedFlag = 0;
        pendingRefreshReason = -1;

        if (loading) {
            return;
        }

        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        // An empty list can only be filled from the top, so it is always queried as a refresh.
        if (items.isEmpty()) {
            refreshing = true;
        }

        if (!refreshing) {
            pendingRefreshReason = -1;
        }

        boolean networkAvaiable = true;

        // Offline: a refresh with items, or on an empty list with no local pages, stops with a
        // network toast; a load-more without local pages does nothing. Otherwise the query goes to
        // local storage.
        if (!feedTimer.isNetworkOn()) {
            networkAvaiable = false;

            footerHolder.hide();

            if (refreshing) {
                if ((!items.isEmpty()) || (items.isEmpty() && !listResult.hasLocalMore)) {
                    refreshing = false;
                    pullRefreshView.onRefreshComplete();
                    ToastUtils.showToast(context, R.string.network_unavailable);
                    return;
                }
            } else if (!listResult.hasLocalMore) {
                return;
            }
        } else {
            // Online, a load-more runs only while the server reported more pages.
            if (!refreshing && !listResult.canLoadMore) {
                return;
            }
        }

        if (!refreshing) {
            reportCategoryRefresh("load_more");
        } else {
            if (loadMoreReason == 2) {
                reportCategoryRefresh("refresh_enter_auto");
            } else if (loadMoreReason == 6) {
                reportCategoryRefresh("refresh_auto");
            } else if (loadMoreReason == 3) {
                reportCategoryRefresh("refresh_tips");
            } else if (loadMoreReason == 0) {
                reportCategoryRefresh("refresh_enter_auto");
            }
        }

        // From here the query counts as started: loading blocks new queries until
        // onArticleListReceived clears it.
        loading = true;
        notifyLoadingChanged();

        queryCount++;

        // The footer shows loading only for a load-more on a non-empty list; refreshes use the
        // spinner instead.
        if (items.isEmpty() || refreshing) {
            footerHolder.hide();
        } else {
            footerHolder.showLoading();
        }

        long maxTime = 0;
        long minTime = 0;

        boolean isFirstPage = false;

        // 传上一页游标（插入）
        if (refreshing) {
            // A refresh sends the newest known time as the upper cursor, unless the top was
            // already reached. E.g. the first item at 1000 with topTime 1200 sends 1200; an empty
            // list sends 0.
            if (!items.isEmpty() && !this.listResult.topReached) {
                CellRef maxTimeItem = items.get(0);
                maxTime = maxTimeItem.behotTime;
                // 如果填写了当前最大时间，则最大时间取较大值
                if (listResult.topTime > maxTime) {
                    maxTime = listResult.topTime;
                }

                Logger.v("ArticleRecentFragment", "query top: " + listResult.topTime
                        + " " + maxTimeItem.behotTime);
            }
        } else {
            // 传下一页游标（追加）
            CellRef minTimeItem = items.get(items.size() - 1);
            // A load-more sends the oldest time as the lower cursor: the last item's time,
            // replaced by bottomTime when that is smaller or the item has no time. E.g. item 900
            // with bottomTime 850 sends 850; item 0 with 850 also sends 850.
            long t = minTimeItem.behotTime;
            if (listResult.bottomTime > 0
                    && (listResult.bottomTime < t || t <= 0)) {
                t = listResult.bottomTime;
            }
            minTime = t;

            Logger.v("ArticleRecentFragment", "query bottom: " + listResult.bottomTime
                    + " " + minTimeItem.behotTime);
        }

        String refreshType = null;

        switch (loadMoreReason) {
            case 2:
            case 6:
                refreshType = "auto";
                break;
            case 3:
                refreshType = "tip";
                break;
            case 4:
                refreshType = "last_read";
                break;
            default:
                break;
        }

        // A first-page query is only an online refresh of an empty list outside the follow tab,
        // and never once a top time has been stored.
        boolean useCache = networkAvaiable && refreshing;

        if (useCache &&
                (items.isEmpty() && !isFollowTab())) {
            isFirstPage = true;
        } else {
            isFirstPage = false;
        }

        if (listResult != null && listResult.topTime > 0) {
            isFirstPage = false;
        }
        // Each page asks for 20 cells; the offline flag is set whenever the network is off.
        ArticleQueryObj queryObject =
                new ArticleQueryObj(queryCount, category, !networkAvaiable, maxTime,
                        minTime, 20, isFirstPage,
                        false, refreshType, sourceTag, extraParam,
                        onVideoTab ? EnumSet
                                .of(ArticleQueryObj.CtrlFlag.onVideoTab) : null,
                        listMode, 0L);
        // Cells from the previous reset go along with the query, and their action comes back in
        // the result.
        queryObject.pendingItems = displayItems;
        queryObject.isFirstLoad = this.refreshing;

        //微头条话题上传属性到后台
        if (hashtagId > 0) {
            queryObject.tagId = hashtagId;
            queryObject.tagType = hashtagType;
        }
        final ArticleQueryTask task =
                new ArticleQueryTask(activity, feedPresenter2,
                        queryObject);


        // While no video feed style is chosen, the task start is deferred two seconds through
        // FeedPresenterLoader; loading is already set, so no second query can start meanwhile.
        if (VideoFeedStyle.isStyleUnset()
                && !AppData.inst().isVideoStyleChosen()) {
            NewMediaApplication.getMainHandler()
                    .postDelayed(new FeedPresenterLoader(this, task), 2000);

            if (refreshing && !pullRefreshView.isRefreshing()) {
                pullRefreshView.setRefreshing();
            }
            appData.onQueryDelayed();
        } else {
            // The previous task is cancelled only after the new one starts, then the new one is
            // remembered.
            task.start();
            sendDislikeLog();
            queryTaskRef = new WeakReference<>(task);

            if ("__all__".equals(category)) {
                appData.onMainFeedRefreshed();
            }
            // The spinner is shown only if the task has not already finished during start.
            if (refreshing && !pullRefreshView.isRefreshing() && !task.isDone()) {
                pullRefreshView.setRefreshing();
            }
        }
    }

    /**
     * Created on first use; each call also updates the visible height from the list, but only in
     * portrait.
     */
    public AutoPlayCoordinator getAutoPlayCoordinator() {
        if (videoCardManager == null) {
            videoCardManager = new AutoPlayCoordinator(true);
        }
        if (recyclerView != null && orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            videoCardManager
                    .setVisibleHeight(recyclerView.getHeight());
        }
        return videoCardManager;
    }


    @Override
    public void onArticleListReceived(boolean success, final ArticleQueryObj queryObject) {
        // Results are ignored once the view is gone or when a newer query has started, so only the
        // latest query updates the list.
        if (!this.isViewCreated() || queryObject == null || this.queryCount != queryObject.queryId) {
            return;
        }

        // reset marks a successful refresh; only such a result from the network updates the stored
        // refresh flag.
        boolean reset =
                (this.refreshing && success);
        if (reset && !queryObject.hasData) {
            shouldRefresh = queryObject.refreshFlag;
            dataPresenter.setRefreshFlag(getCacheKey(), shouldRefresh);
        }

        if (shouldRefresh) {
            if (!dataPresenter.isStarted()) {
                dataPresenter.start();
            }
        }

        int actionType = queryObject.action;
        // 列表是否已被修改，需要刷新
        boolean removeSuccess = false;

        // The result's action applies to the cells sent with the query: action 1 removes them from
        // items, action 2 clears their read flag, both in the sent cells and in the matching
        // items.
        switch (actionType) {
            case 1:
                if (displayItems != null) {
                    if (displayItems.size() == 0)
                        break;
                    for (CellRef cellRef : displayItems) {
                        if (items != null && items.size() > 0) {
                            items.remove(cellRef);
                            removeSuccess = true;
                        }
                    }
                }
                break;
            case 2:
                if (displayItems != null) {
                    if (displayItems.size() == 0)
                        break;
                    for (CellRef cellRef : displayItems) {
                        cellRef.readFlag = 0;
                        if (items != null && items.size() > 0
                                && items.contains(cellRef)) {
                            int index = items.indexOf(cellRef);
                            items.get(index).readFlag = 0;
                            removeSuccess = true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // A successful refresh stores the server's new cells for the next query; after any other
        // action they are dropped.
        if (reset) {
            displayItems = queryObject.pendingItems;
        } else if (actionType > 0) {
            displayItems = null;
        }

        loading = false;

        notifyLoadingChanged();

        footerHolder.hide();

        // A refresh closes its spinner; a load-more shows retry on failure, which updateFooter
        // skips when the list is empty.
        if (refreshing) {
            pullRefreshView.onRefreshComplete();
        } else {
            updateFooter(!success);
        }

        if (refreshing) {
        }

        JSONObject eventJo = JsonUtils.append(QueryEventHelper.buildParams(context, queryObject),
                "category_name", category);
        if (!TextUtils.isEmpty(refreshMethod)) {
            eventJo = JsonUtils.append(eventJo, "refresh_method", refreshMethod);
        }

        if (!success) {
            //如果errorCode是19，列表不为空时不显示提示
            if (queryObject.errorCode != 19 || items
                    .isEmpty()) {
                this.showTip(ErrorClassifier.getErrorTipRes(queryObject.errorCode));
            }

            if (this.refreshing) {
                this.refreshing = false;
            }

            // The error code is turned into a status name for the "load_status" event; codes
            // outside 12 to 19 report "unknown_error".
            String err;
            switch (queryObject.errorCode) {
                case 12:
                    err = "no_connection";
                    break;
                case 13:
                    err = "connect_timeout";
                    break;
                case 14:
                    err = "network_timeout";
                    break;
                case 15:
                    err = "network_error";
                    break;
                case 16:
                    err = "server_error";
                    break;
                case 17:
                    err = "api_error";
                    break;
                case 19:
                    err = "service_unavailable";
                    break;
                default:
                    err = "unknown_error";
                    break;
            }

            AppLog.onEvent("load_status", JsonUtils.append(eventJo, "status", err));//加载失败

            if (removeSuccess) {
                refreshList();
            } else {
                // An empty list shows the no-data view, whose retry loads again.
                updateEmptyState();
            }
        } else {//加载成功
            // After a load-more, the preload distance becomes half the page received, e.g. 20
            // cells give 10.
            if (!CollectionUtils.isEmpty(queryObject.cellRefs)
                    && !this.refreshing) {
                preloadOffset = queryObject.cellRefs.size() / 2;
            }
            AppLog.onEvent("load_status", JsonUtils.append(eventJo,
                    "net_request_time", String.valueOf(queryObject.networkCost),
                    "total_time", String.valueOf(System.currentTimeMillis() - queryObject.startTime),
                    "status", "done"));//加载成功埋点

            // A successful refresh resets autoplay, since rows are about to move.
            if (this.refreshing) {
                final AutoPlayCoordinator videoController = getAutoPlayCoordinator();
                if (videoController != null) {
                    videoController.reset();
                }
            }

            // localRefresh is true when the result came from local data, which is then followed by
            // a network refresh further down.
            boolean localRefresh = false;
            if (queryObject.hasData) {
                if (queryObject.hasData)
                    localRefresh = true;
            }

            boolean refreshUI = queryObject.offline || localRefresh;

            // Whether the list was empty before this result; several branches below treat a first
            // fill differently.
            boolean appendPromotContent = items.isEmpty();

            // Cells are filtered before appData's own filter, so repeated articles and hidden ads
            // never reach the list.
            filterRebackArticles(queryObject.cellRefs, queryObject.adModel);

            List<CellRef> itemList = appData.filterCellRefs(queryObject.cellRefs);

            // A non-empty page stamps the category's refresh time with the local data's time, or
            // now for network data; an empty network refresh stamps now.
            ArrayList<Article> storeList = new ArrayList<Article>();
            if (itemList != null && !itemList.isEmpty()) {
                long timeStamp = queryObject.localTime;
                if (!queryObject.hasData) {
                    timeStamp = System.currentTimeMillis();
                }
                if (timeStamp > 0) {
                    appData.setLastRefreshTime(this.categoryKey, timeStamp);
                }
            } else if (this.refreshing && !queryObject.hasData) {
                appData.setLastRefreshTime(this.categoryKey, System.currentTimeMillis());
            }

            boolean fromTop = false;
            boolean hasMore = false;

            int updateCount = 0;//每次的刷新数量

            //下拉刷新作为第一个分支
            if (this.refreshing) {
                // refreshing is cleared here, so later code in this method treats the list as
                // already updated and never re-enters the top-refresh path.
                this.refreshing = false;
                // Local data younger than the refresh interval is not followed by a network query.
                // E.g. interval 600 s and data 300 s old: 300,000 < 600,000 ms, so localRefresh
                // becomes false.
                if (appendPromotContent && !itemList
                        .isEmpty() &&
                        queryObject.localTime > 0) {
                    long nowTime = System.currentTimeMillis();

                    long expire = (appData.getRefreshInterval());
                    long lastTime = queryObject.localTime;
                    if (nowTime - lastTime < expire * 1000) {
                        Logger.d("ArticleRecentFragment",
                                "lastTime is " + lastTime + " and interval is " + expire * 1000);
                        localRefresh = false;
                    }

                    // A recent network change, within 10 s, also suppresses the follow-up query,
                    // and its time is consumed by setting it to 0.
                    if (localRefresh) {
                        long lastApnTime = appData.getLastApnTime();
                        if (nowTime - lastApnTime < 10000) {
                            Logger.d("ArticleRecentFragment",
                                    "lastApnTime is " + lastApnTime + " and interval is 10s");
                            localRefresh = false;
                            appData.setLastApnTime(0);
                        }
                    }
                }

                // With items on both sides, and either no bottom cursor or an online page with
                // more, the old list is discarded. The update count is the merged cells not yet
                // read, e.g. 8 merged with 3 read gives 5, never below 0.
                if (!items.isEmpty() && !itemList.isEmpty() &&
                        (queryObject.lastCursor <= 0 || (!queryObject.offline && queryObject.hasMore))) {
                    List<CellRef> mergedItems = ArticleMerger.mergeItems(items,
                            itemList, false);
                    updateCount = mergedItems.size();
                    for (CellRef cellRef : mergedItems) {
                        if (cellRef.article != null && cellRef.article.mReadTimestamp > 0) {
                            updateCount -= 1;
                        }
                    }
                    updateCount = updateCount < 0 ? 0 : updateCount;
                    items.clear();

                    removeSuccess = true;
                }

                // An empty list only sets loginState: from the account for local data with a
                // follow-up (refreshUI), else 0 for local data and 1 for network data.
                if (items.isEmpty()) {
                    if (refreshUI) {
                        listResult.loginState = accountManager.isLogin() ? 0 : 1;
                    } else if (queryObject.hasData) {
                        listResult.loginState = 0;
                    } else {
                        listResult.loginState = 1;
                    }
                } else {
                    // Otherwise new cells are merged against the shown ones; the count again skips
                    // read articles.
                    itemList = ArticleMerger.mergeItems(items,
                            itemList, false);
                    updateCount = itemList.size();
                    for (CellRef cellRef : itemList) {
                        if (cellRef.article != null && cellRef.article.mReadTimestamp > 0) {
                            updateCount -= 1;
                        }
                    }
                    updateCount = updateCount < 0 ? 0 : updateCount;
                    listResult.setFromCache(queryObject.hasData);
                    removeSuccess = true;
                }

                final int size = itemList.size();
                // topTime only grows, so later refreshes never ask for older tops.
                if (listResult.topTime < queryObject.firstCursor) {
                    listResult.topTime = queryObject.firstCursor;
                }

                // An empty refresh shows an offline tip or a refresh tip and returns early; the
                // last-read entry, scroll, host notice and phase end below are skipped.
                if (size <= 0) {
                    if (appendPromotContent && queryObject.lastCursor > 0) {
                        listResult.bottomTime = queryObject.lastCursor;
                    }
                    if (queryObject.offline) {
                        showTip(R.string.network_unavailable, true);
                        if (appendPromotContent) {
                            listResult.hasLocalMore = false;
                        }
                    } else if (queryObject.adModel == null) {
                        showRefreshTip((RefreshAd) null, true);
                    } else {
                        showRefreshTip((RefreshAd) queryObject.adModel, false);
                    }

                    if (removeSuccess) {
                        refreshList();
                    }

                    return;
                }

                // A refresh ad shows its own tip with the page size, and suppresses the
                // update-count tip below.
                boolean promoted = false;
                if (queryObject.adModel != null) {
                    promoted = true;
                    showRefreshTip((RefreshAd) queryObject.adModel, false, size);
                }

                // New items are placed in front of the old ones, and items is refilled from
                // itemList further down.
                itemList.addAll(items);
                items.clear();

                // Local data reopens paging both locally and from the server; the top counts as
                // reached unless the list was empty and the result says the top is empty.
                if (refreshUI) {
                    if (appendPromotContent && queryObject.isTopEmpty) {
                        listResult.topReached = false;
                    } else {
                        listResult.topReached = true;
                    }
                    listResult.hasLocalMore = true;
                    listResult.canLoadMore = true;

                } else {
                    // The update tip never claims more than arrived: e.g. 12 counted with 10
                    // received shows 10. No tip with an ad or for forum video.
                    if (updateCount < 0 || updateCount > size) {
                        updateCount = size;
                    }

                    if (updateCount > 0 && !promoted && !fromForumVideo) {
                        showTip(String.format(
                                getString(R.string.pattern_update),
                                updateCount));
                    }

                    if (queryObject.hasMore) {
                        listResult.topReached = false;
                        listResult.hasLocalMore = true;
                        listResult.canLoadMore = true;
                    }
                }

                // A refresh always moves bottomTime to the new last cursor when there is one, and
                // the list is then scrolled to the top.
                if (queryObject.lastCursor > 0) {
                    listResult.bottomTime = queryObject.lastCursor;
                }

                hasMore = false;
                fromTop = true;

            } else {
                // Load-more merges after the existing items; offline, any cell means more local
                // pages and the top counts as reached.
                boolean deleted =
                        queryObject.offline || queryObject.hasData;
                itemList = ArticleMerger.mergeItems(items,
                        itemList, deleted, true);

                if (queryObject.offline) {
                    hasMore = !itemList.isEmpty();
                    listResult.hasLocalMore = hasMore;
                    if (hasMore) {
                        listResult.topReached = true;
                    }
                } else {
                    // Online, the server's hasMore decides whether more pages can load.
                    hasMore = queryObject.hasMore;
                    listResult.canLoadMore = hasMore;
                    listResult.setFromCache(queryObject.hasData);

                    lastReadOffset = queryObject.lastReadOffset;
                }

                // bottomTime only moves down, so the next load-more continues below this page.
                if (queryObject.lastCursor > 0 &&
                        listResult.bottomTime > queryObject.lastCursor) {
                    listResult.bottomTime = queryObject.lastCursor;
                }

            }

            // On a reset under the main activity, the first item that is not sticky and not of
            // cell type 25 becomes the last-read entry, unless it already is the stored or current
            // entry; the loop stops at that first such item either way.
            if (reset && supportsAdCache) {

                if (itemList != null && itemList.size() > 0) {
                    for (int i = 0; i < itemList.size(); i++) {
                        CellRef cellRef = itemList.get(i);
                        if (!cellRef.isStick && cellRef.cellType != 25) {
                            String entryId = cellRef.cellKey;
                            boolean needUpdate = true;
                            final LastReadRecorder.Record
                                    item = appData.getLastReadRecorder()
                                    .get(this.category);

                            if (item != null && StringUtils
                                    .equal(item.entryId, entryId)) {
                                needUpdate = false;
                            }
                            if (needUpdate &&
                                    StringUtils.equal(lastEntryId, entryId)) {
                                needUpdate = false;
                            }

                            if (needUpdate) {
                                lastEntryId = cellRef.cellKey;
                                lastRefreshTime = System.currentTimeMillis();
                                hasLocalTopMark = queryObject.hasLocalTop;
                            }
                            break;
                        }
                    }
                }
            }

            // The follow tab gets section cells built from the new cells; the last shown item is
            // passed so sections continue from it, or null when the list is empty.
            if (!itemList.isEmpty()) {
                if (isFollowTab()) {
                    if (items.size() > 0) {
                        CellRef lastRef = refreshing ? null : items.get(items.size() - 1);
                        List<CellRef> childList = TabFollowUtils.buildSectionedList(itemList, lastRef);
                        items.addAll(childList);
                    } else {
                        List<CellRef> childList = TabFollowUtils.buildSectionedList(itemList, null);
                        items.addAll(childList);
                    }
                } else {
                    items.addAll(itemList);
                }
                refreshList();
            } else {
                // An empty page shows retry only if more pages remain, then redraws the rows.
                updateFooter(hasMore);
                refreshList();
            }

            if (fromTop) {
                recyclerView.scrollToPosition(0);
            }

            // Local data shown first is followed at once by a network refresh; otherwise the
            // current top time is stored for this category.
            if (localRefresh && feedTimer.isNetworkOn()) {
                refreshing = true;
                queryData();
            } else if (!items.isEmpty()) {
                long lastTopTime = listResult.topTime;
                appData.setLastTopTime(this.categoryKey, lastTopTime);
            }

            handler.post(new FeedDelayedRefreshRunnable(this));

            // The host is told the category refreshed; the flag is true only for a refresh that
            // came from the network.
            if (context instanceof MainTabsHost) {
                ((MainTabsHost) context)
                        .onCategoryRefreshed(categoryId, reset && !refreshUI);
            }

            if (firstLoad) {
                PhaseMonitor.getInstance().endPhase("MainActivity");
                PhaseMonitor.getInstance().endPhase("feed_channel");
                MemoryMonitor.record("feed_launch_memory");
                firstLoad = false;
            }

            if (queryCount == 3) {
                MemoryMonitor.record("feed_query3_memory");
            }
        }
    }

    protected boolean isFollowTab() {
        return tabType == 3;
    }

    @Override
    public void onQueryStart(final ArticleQueryObj queryObject) {
        // Same stale check as for results, so only the current query can show the spinner.
        if (!this.isViewCreated() || queryObject == null || this.queryCount != queryObject.queryId) {
            return;
        }

        boolean showFooter = this.refreshing && this.pullRefreshView != null && !pullRefreshView.isRefreshing();

        if (showFooter) {
            this.pullRefreshView.setRefreshing();
        }

        // Once a query starts, the spinner or footer shows progress, so the full-page loading view
        // is hidden.
        UIUtils.setViewVisibility(this.loadingView, View.GONE);
    }

    /**
     * Removes repeated articles and unwanted app ads from a result page in place, before it is
     * merged.
     */
    protected void filterRebackArticles(List<CellRef> itemList, AdModel topAd) {
        if (itemList == null || getActivity() == null) {
            return;
        }
        Iterator<CellRef> iterator = itemList.iterator();

        boolean hasReback = false;
        JSONObject extra = new JSONObject();
        JSONArray array = new JSONArray();
        while (iterator.hasNext()) {
            CellRef cellRef = iterator.next();
            boolean delete = false;
            if (cellRef != null) {
                // Article cells are removed only when marked as reback and appData's copy already
                // had an impression; their group ids are logged.
                if (cellRef.cellType == 0) {
                    final Article article = cellRef.article;
                    if (article == null || !article.isReback()) {
                        continue;
                    }
                    Article cachedArticle = appData.getArticleByKey(article
                            .getItemKey());
                    if (cachedArticle != null && cachedArticle.hasImpression()) {
                        delete = true;
                        hasReback = true;
                        array.put(cachedArticle.mGroupId);
                    }
                } else if (cellRef.cellType == 10) {
                    // App ad cells stay only when valid and either not installed or not hidden by
                    // checkHide; all others, including a missing ad, are removed. Other cell types
                    // and null cells stay.
                    final AppAd ad = cellRef.appAd;
                    if (ad != null && ad.isValid()
                            && (!IntentUtils.isPackageInstalled(context, ad.mPackage)
                            || !ad.checkHide(context))) {
                        delete = false;
                    } else {
                        delete = true;
                    }
                }
                if (delete) {
                    iterator.remove();
                }
            }
        }

        if (hasReback && array.length() > 0) {
            try {
                extra.put("gids", array);
            } catch (JSONException e) {
                // ignore
            }
            EventLogger.onEvent(context, "recommend_feed", "reback_dup", 0, 0, extra);
        }

        // The refresh ad learns that duplicates were removed from this page.
        if (topAd != null && hasReback) {
            topAd.hasRebackDup = true;
        }
    }

    @Override
    public void handleMsg(final Message msg) {
        // Messages arriving after the view is gone are dropped before the base class sees them.
        if (!this.isViewCreated()) {
            return;
        }
        super.handleMsg(msg);
    }

    /**
     * E.g. label "refresh" in category "tech" with isRefresh logs "refresh_tech" under tag
     * "category"; for "__all__" the label stays and the tag is "new_tab".
     */
    protected void sendEvent(String label, boolean isRefresh) {
        final String TAB_NEWS = "new_tab";
        final String tag;
        if (!"__all__".equals(category)) {
            tag = "category";
            if (isRefresh && (label != null) && category != null) {
                label += "_" + category;
            }
        } else {
            tag = TAB_NEWS;
        }

        UrlBuilder builder = new UrlBuilder();
        builder.put("category_id", category);
        builder.put("refer", listMode);
        EventLogger.onEvent(getActivity(), tag, label, 0, 0, builder.build());
    }

    protected void sendEvent(String label) {
        final String TAB_NEWS = "new_tab";
        EventLogger.onEvent(getActivity(), TAB_NEWS, label);
    }


    public void onItemChanged(CellRef cellRef) {

    }


    @Override
    protected int getFeedType() {
        return 1;
    }

    /**
     * Rebuilds the marker cells in the given list: old markers (cell type -1) are removed and
     * every neighbour flag is cleared, then at most one new marker is inserted.
     */
    protected void insertMarkers(List<CellRef> datas) {
        if (!supportsAdCache || datas == null) {
            return;
        }

        int releated = -1;
        int more = -1;

        if (datas.size() > 0) {
            Iterator<CellRef> iterator = datas.iterator();
            while (iterator.hasNext()) {
                CellRef cellRef = iterator.next();
                cellRef.beforeMarker = false;
                cellRef.afterMarker = false;
                // 去掉旧的marker
                if (cellRef.cellType == -1) {
                    iterator.remove();
                }
            }
        }

        LastReadRecorder.Record item =
                appData.getLastReadRecorder()
                        .get(this.category);

        long now = System.currentTimeMillis();

        // behotTime is in seconds, so it is scaled to milliseconds before the one-day comparison.
        for (int i = 0; i < datas.size(); i++) {
            final CellRef cellRef = datas.get(i);
            long itemTime = cellRef.behotTime * 1000L;

            if (now - itemTime <= 86400000L) {
                // Within the last day, a last-read marker goes before the recorded entry only if
                // it is at index 5 or later, or empty markers are allowed; otherwise the search
                // continues.
                if ((item != null) && !StringUtils.isEmpty(item.entryId) &&
                        item.entryId.equals(cellRef.cellKey)) {
                    if (hasEmptyMarker || i >= 5) {
                        CellRef tempMarker = new CellRef(-1);
                        tempMarker.behotTime = cellRef.behotTime;
                        tempMarker.isTimeMarker = false;
                        tempMarker.lastReadTime = item.time;
                        tempMarker.hasLocalTop = hasLocalTopMark;
                        datas.add(i, tempMarker);
                        releated = i - 1;
                        anchorPosition = i;
                        more = i + 1;
                        break;
                    }
                }
            } else {
                // 超过一天的内容前加一个marker
                if (hasEmptyMarker || (i >= 60)) {
                    final CellRef tempMarker = new CellRef(-1);
                    tempMarker.behotTime = cellRef.behotTime;
                    tempMarker.isTimeMarker = true;
                    tempMarker.lastReadTime = -1;
                    datas.add(i, tempMarker);

                    releated = i - 1;
                    anchorPosition = i;
                    more = i + 1;
                }
                break;
            }
        }

        // E.g. a marker put at index 7 flags item 6 as before it and item 8, the old item 7, as
        // after it; anchorPosition becomes 7.
        if (releated >= 0) {
            datas.get(releated).beforeMarker = true;
        }
        if (more >= 0 && more < datas.size()) {
            datas.get(more).afterMarker = true;
        }
    }

    public String getCurrentCategory() {
        return category;
    }

    /**
     * Shows the strip with an adapter over the sub-categories, keeping the parent's selected
     * index, or hides it when there are none.
     */
    public void bindSubCategories(CategoryItem parentCategory) {
        if (null == categoryRecyclerView) {
            return;
        }
        if (null == parentCategory) {
            return;
        }
        int position = parentCategory.selectedIndex;
        if (null != parentCategory.subCategories && parentCategory.subCategories.length > 0) {
            UIUtils.setViewVisibility(categoryRecyclerView, View.VISIBLE);
            categoryRecyclerView.setAdapter(
                    new CategoryPicker.SubCategoryAdapter(parentCategory.subCategories,
                            new FeedCategoryCallback(this, position)));
        } else {
            UIUtils.setViewVisibility(categoryRecyclerView, View.GONE);
        }
    }

    /**
     * Resets all per-category state and binds a fresh adapter over an emptied list; no query
     * starts here, so loading waits for the next resume or tab callback.
     */
    public void switchCategory(String newCategoryId) {
        if (StringUtils.isEmpty(newCategoryId)) {
            return;
        }

        category = newCategoryId;
        needsRefresh = false;
        lastRequestedPosition = -1;
        firstResume = true;
        autoRefreshed = false;
        hasLocalTopMark = false;
        displayItems = null;

        updateCategoryKey(category);

        if (!StringUtils.isEmpty(initialCategory)) {
            if (!StringUtils.isEmpty(savedExtraParam)) {
                extraParam = category.equals(initialCategory) ? savedExtraParam : null;
            }
        }

        items.clear();
        listResult.reset();

        adapter = new FeedAdapter(getActivity(), this, feedTimer, (BaseActivity) getActivity(),
                1, tipView, actionConfig, category,
                twoFeedMode, recyclerView);

        bindAdapter();
    }


    /**
     * State 0 is the idle state: only then are the pre-load event and autoplay visibility updated.
     */
    public void onScrollStateChanged(final int scrollState) {
        if (PerfMonitorUtils.isEnabled() && AppData.inst().isFpsMonitorEnabled()) {
            FpsMonitor.getInstance().onScrollStateChanged(scrollState, "feed");
        }

        if (scrollState == 0) {
            if (recyclerView == null || adapter == null || !isViewCreated()) {
                return;
            }

            try {
                // Logs "pre_load_more" when the row at the last visible position, minus headers,
                // is still loading; any exception from the lookup is ignored.
                if (feedTimer.isNetworkOn()
                        && adapter.isItemLoading(
                        recyclerView.getLastVisiblePosition() - recyclerView.getHeaderViewsCount())) {
                    sendEvent("pre_load_more");
                }
            } catch (final Exception e) {
            }

            if (getAutoPlayCoordinator() != null) {
                getAutoPlayCoordinator().onItemVisible(recyclerView,
                        recyclerView.getFirstVisiblePosition(),
                        category);
            }
        }

        if (context
                instanceof MainTabsHost) {
            ((MainTabsHost) context)
                    .onFeedScrollStateChanged(scrollState);
        }

        // With floating refresh on, stopping below the last-read anchor calls the host's
        // onPassLastRead once; the first visible position is taken one less, and in two-feed mode
        // mapped to a feed index.
        if (scrollState == 0 && FeedRefreshConfig
                .getInstance().isFloatingRefreshEnabled()) {
            if (recyclerView != null) {
                int firstPosition;
                if (twoFeedMode && (adapter instanceof FeedAdapter) && pendingAnchorRefresh) {
                    firstPosition = TwoFeedListUtils.getFeedRefreshIndex(adapter.getDataList(),
                            recyclerView.getFirstVisiblePosition() - 1);
                } else {
                    firstPosition = recyclerView.getFirstVisiblePosition() - 1;
                }
                if (pendingAnchorRefresh && (firstPosition > anchorPosition)) {
                    if (context instanceof MainTabsHost) {
                        ((MainTabsHost) context).onPassLastRead();
                        pendingAnchorRefresh = false;
                    }
                }
            }
        }
    }


    @Override
    public void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // E.g. 40 rows, first visible 30, 6 visible, offset 4: 40 ≤ 40, so paging starts; a list
        // of one row never pages from here.
        if (totalItemCount > 1 && (totalItemCount <= firstVisibleItem + visibleItemCount
                + preloadOffset)) {
            loadMore();
        }

        updateListState(false, false);

        if (context
                instanceof MainTabsHost) {
            ((MainTabsHost) context)
                    .onFeedScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // While not yet pending, an anchor inside the visible range marks the pass as pending; in
        // two-feed mode the visible range is mapped to feed indexes first, and the anchor must lie
        // strictly inside it.
        if (FeedRefreshConfig
                .getInstance().isFloatingRefreshEnabled() && recyclerView != null && !pendingAnchorRefresh) {
            if (twoFeedMode && (adapter instanceof FeedAdapter)) {
                int first = TwoFeedListUtils.getFeedRefreshIndex(adapter.getDataList(),
                        recyclerView.getFirstVisiblePosition());
                int end = TwoFeedListUtils.getFeedRefreshIndex(adapter.getDataList(),
                        recyclerView.getLastVisiblePosition());
                if (first < anchorPosition && end > anchorPosition) {
                    pendingAnchorRefresh = true;
                }
            } else {
                if (recyclerView.getFirstVisiblePosition() < anchorPosition
                        && recyclerView.getLastVisiblePosition() >= anchorPosition) {
                    pendingAnchorRefresh = true;
                }
            }
        }
    }

    public void onScrolled(int dx, int dy, int visibleDx, int visibleDy) {

        updateListState(false, false);
    }

    /**
     * Does nothing until an adapter exists.
     */
    public void updateListState(final boolean forceUpdate, final boolean scrollStart) {
        if (adapter != null) {
            adapter.setScrolling((forceUpdate), scrollStart);
        }
    }

    public boolean isPullRefreshing() {
        return pullRefreshView == null ? false : pullRefreshView.isRefreshing();
    }

    /**
     * The method is kept in refreshMethod, so the next "load_status" event reports it too.
     */
    protected void reportCategoryRefresh(String refreshMethod, String... params) {
        this.refreshMethod = refreshMethod;
        JSONObject extra = JsonUtils.build("category_name", category);
        if (!ArrayUtils.isEmpty(params)) {
            JsonUtils.append(extra, params);
        }
        com.ss.android.common.applog.AppLog.onEvent("category_refresh",
                JsonUtils.append(extra, "refresh_method", refreshMethod));
    }

    protected void onPullToRefresh() {
        refreshStartedFlag = 1;
    }

    /**
     * Created on first call and reused.
     */
    @Override
    public ArticleListListener getImpressionHelper() {
        if (listDataProvider == null) {
            listDataProvider = new FeedRecyclerDelegate(this);
        }
        return listDataProvider;
    }

    public void notifyHostListIdle() {
        if (context instanceof MainTabsHost) {
            ((MainTabsHost) context).onListIdle();
        }
    }

    /**
     * Every call is counted, including the checks in onTabSelected, onUnsetAsPrimaryPage and
     * isAutoRefreshAllowed.
     */
    @Override
    public boolean getUserVisibleHint() {
        visibleHintCount++;
        return super.getUserVisibleHint();
    }

    public int getVisibleHintCount() {
        return visibleHintCount;
    }

    /**
     * Created on first call, so dispatchResume and dispatchPause always get a non-null observable.
     */
    public HotCommentObservable getHotCommentManager() {
        if (this.hotCommentManager == null) {
            this.hotCommentManager = new HotCommentObservable();
        }
        return this.hotCommentManager;
    }

    /**
     * These act only on an observable that already exists; they do not create one.
     */
    public void releaseHotComments() {
        if(hotCommentManager != null){
            hotCommentManager.disable();
        }
    }

    public void pauseHotComments() {
        if(hotCommentManager != null) {
            hotCommentManager.notifyStop();
        }
    }
}
