/*
 * Hosts the app's bottom tab bar, with a video tab, an optional follow tab and a mine tab, and
 * routes tab clicks, tab switches, badges and refresh-icon states between an SSTabHost and the tab
 * fragments. initComponents must run before setContentView and initTabHost. It recomputes the
 * static tab indices and reallocates tabIndicators, which initTabHost then fills. A click goes
 * through handleTabClick, which may switch the host, and the host then calls onTabChanged;
 * currentTabTag still holds the previous tag until the end of onTabChanged. A WeakHandler feeds
 * handleMessage, where message 13 drives a repeating subscribe refresh and message 14 triggers the
 * one-time startup timing report. The shared VideoController singleton is bound to this activity
 * by setupVideoController and dropped in onDestroy.
 */
package com.ss.android.article.base.feature.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.Pair;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.article.common.monitor.MonitorReporter;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.ListenerContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.presenter.ArticleClickListener;
import com.ss.android.article.base.app.detail.DetailPresenterImpl;
import com.ss.android.article.base.app.detail.DetailEvents;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.detail2.MotionFrameLayout;
import com.ss.android.article.base.feature.detail2.VideoDetailPage;
import com.ss.android.article.base.feature.feed.ab.refresh.FeedRefreshConfig;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.feed.presenter.SubscribedVideoPgcManager;
import com.ss.android.article.base.feature.feed.widget.FloatRefreshView;
import com.ss.android.article.base.feature.feed.widget.TabTipController;
import com.ss.android.article.base.feature.message.MessageDataSource;
import com.ss.android.article.base.feature.mine.MineFragment;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.messagecount.NewMessageCountEvent;
import com.ss.android.article.base.feature.prefetch.FeedPrefetcher;
import com.ss.android.article.base.feature.search.SearchManager;
import com.ss.android.article.base.feature.subscribe.manager.SubscribeManager;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.PlayerEvent;
import com.ss.android.article.base.feature.video.TabVideoFragment;
import com.ss.android.article.base.feature.video.VideoController;
import com.ss.android.article.base.feature.video.VideoFeedCallback;
import com.ss.android.article.base.ui.SSCoordinatorLayout;
import com.ss.android.article.base.utils.ColdBootTracker;
import com.ss.android.article.base.utils.UrlBuilder;
import com.ss.android.article.base.utils.skin.SessionManager;
import com.ss.android.article.base.utils.skin.ThemeResources;
import com.ss.android.common.app.PageSource;
import com.ss.android.common.app.ActivityHook;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.app.LifecycleCallback;
import com.ss.android.common.app.WebViewUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.bus.NotificationListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.ui.SSTabHost;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.NumberUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscribe;
import com.ss.android.newmedia.AppConstants;
import com.ss.android.newmedia.NetworkInitializer;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.activity.SplashAdActivity;
import com.ss.android.newmedia.browser.BrowserManager;
import com.ss.android.ripple.compat.RippleCompat;
import com.ss.android.ripple.compat.RippleThemeHelper;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Receives WeakHandler messages through handleMessage and tab switches through onTabChanged.
 * Several MainTabsHost methods forward to the video tab's callback, and only while the video tab
 * is the current tab; otherwise they fall back to the tab host or do nothing.
 */
public abstract class ArticleMainActivity extends BaseActivity implements TabHost.OnTabChangeListener,
        WeakHandler.CollectionListener, ArticleClickListener, MainTabsHost, VideoController.FullscreenStateProvider,
        VideoFeedCallback, ActivityHook.Callback {

    /**
     * These five constants are used as field names in the launch_stat JSON that reportLaunchStats
     * builds, not as bundle keys.
     */
    private static final String BUNDLE_KEY_COLD_BOOT_LAUNCH_TOTAL_TIME = "total";
    /**
     * Stored under "key" in the follow tab's fragment arguments.
     */
    private static final String BUNDLE_KEY_FOLLOW_TAB = "concern_tab";
    private static final String BUNDLE_KEY_SPLASH_AD_TIME = "splash_ad";
    private static final String BUNDLE_KEY_SPLASH_INIT_TIME = "splash_init";
    private static final String BUNDLE_KEY_SPLASH_LOGO_TIME = "splash_logo";
    private static final String BUNDLE_KEY_SPLASH_TIME = "splash";
    /**
     * Stored under "category" in the video tab's fragment arguments.
     */
    private static final String BUNDLE_KEY_VIDEO_TAB = "video_new";
    private static final boolean DEBUG = Logger.debug();
    /**
     * handleMessage matches the literal 13 rather than this constant, so the two must stay equal.
     */
    private static final int MSG_FOLLOW_REFRESH = 13;
    /**
     * Values of refreshState handled by updateTabBarRefresh; it treats 0 as "re-apply the current
     * state" and never stores 0.
     */
    private static final int REFRESH_BLINK = 1;
    private static final int REFRESH_DONE = 2;
    /**
     * These tags are set both as tab spec tags and as the indicator views' tags, which is how
     * handleTabClick maps a clicked view back to a tab.
     */
    private static final String TAB_TAG_CONCERN = "tab_follow";
    private static final String TAB_TAG_MINE = "tab_mine";
    private static final String TAB_TAG_VIDEO = "tab_video";
    /**
     * These indices are static, so every instance shares them; initTabIndices rewrites them
     * whenever an activity is created. With the follow tab hidden they become video 0, mine 1,
     * follow 2 and count 2, so the follow index falls outside the valid range and the
     * index-checked helpers reject it.
     */
    protected static int tabCount = 3;
    protected static int videoTabIndex = 0;
    protected static int followTabIndex = 1;
    protected static int mineTabIndex = 2;
    protected static int homeTabIndex = videoTabIndex;
    /**
     * Static, so the launch-after-update event is logged at most once per process, however many
     * times the activity is recreated.
     */
    private static boolean launchAfterUpdateReported = false;
    protected AppData appManager;
    protected AccountManager accountManager;
    protected LifecycleCallback activityDelegate;
    protected BackPressActivityHandler backPressActivityHandler;
    private boolean windowFocused;
    private int primaryTabIndex;
    /**
     * Unread message total, as clamped by onNewCommentCountChanged; updateCommentBadge turns it
     * into the mine tab's badge text.
     */
    private int commentCount;
    /**
     * When false, the home tab's refresh state shows no refresh title, and setTabRefreshState
     * restores the normal icon on hide.
     */
    private boolean refreshButtonEnabled;
    /**
     * Built around the video indicator's number view in initTabHost, so it is null until the tab
     * host exists; methods that touch it after setup assume it is set.
     */
    private TabTipController titleBar;
    private String gdExtJson;
    private boolean fromNotification;
    private boolean startupStatsReported;
    /**
     * Last reason passed to setCurrentTab while the home tab was current; showTabs only pulses the
     * refresh icon when this is non-zero.
     */
    private int homeTabIndexState;
    /**
     * Set to true in the constructor and read as a guard around the session-theme branches.
     */
    private boolean isFirstStart;
    TabWidget tabWidget;
    private int tabSource;
    ListenerContainer<MainTabListener> listeners;
    SSTabHost tabHost;
    MainTabIndicator[] tabIndicators;
    View.OnClickListener tabClickListener;
    /**
     * Tag of the tab that was current before the ongoing switch; onTabChanged reads it as the tab
     * being left and overwrites it last.
     */
    String currentTabTag;
    /**
     * Start time of the current video-tab visit, or 0 when none is being timed.
     */
    private long videoTabVisibleSince;
    private String currentCategory;
    String pendingSource;
    protected int pendingTabIndex;
    /**
     * True until the end of the first onResume; it separates first-launch work from later resumes.
     */
    private boolean firstResume;
    private NotificationListener messageReceiver;
    private boolean needLaunchExtras;
    /**
     * Armed in onPostCreate when the activity starts on tab 0, and consumed by the next onResume
     * to log enter_home_launch once.
     */
    private boolean homeLaunchPending;
    /**
     * Set when the user reselects the video tab while its current list is not refreshing;
     * refreshIfNeeded consumes it to force a refresh-icon update.
     */
    boolean pendingVideoRefresh;
    /**
     * A WeakHandler constructed with this activity as its listener, so delayed messages and posted
     * tasks reach handleMessage on the main thread.
     */
    final Handler mainHandler;
    PullToRefreshGuideDialog pullRefreshGuide;
    View offlineGuideView;
    protected IVideoController videoController;
    protected PlayerEvent videoListener;

    protected VideoDetailPage videoDetailController;
    protected DetailEvents.Listener videoDetailListener;
    /**
     * requestedTheme keeps the first non-negative id passed to setTheme. appliedTheme keeps the
     * last resolved id given to super, with -1 meaning none yet.
     */
    private int requestedTheme;
    private int appliedTheme;
    /**
     * Start and stop times of the current follow-tab visit in milliseconds; 0 means not being
     * timed.
     */
    private long followTabStartTime;
    private long followTabStopTime;
    private NotificationListener feedRefreshReceiver;
    /**
     * Current home-tab refresh icon state; it starts as REFRESH_DONE, so the first request for
     * REFRESH_DONE is a no-op.
     */
    private int refreshState;
    FloatRefreshView floatingRefreshLayer;
    /**
     * Set outside this class; setTabTitle logs the floating-layer refresh only once per pending
     * flag and then clears it.
     */
    boolean floatingLayerPending;
    private View.OnClickListener floatingClickListener;

    @Override
    protected PageSource createPageSource() {
        return newDelegate();
    }

    @Override
    public void setTheme(int themeResId) {
        if (!RippleThemeHelper.isSupported()) {
            super.setTheme(themeResId);
        } else {
            if (themeResId >= 0) {
                if (this.requestedTheme == -1) {
                    this.requestedTheme = themeResId;
                }
                int resId = RippleCompat.resolveTheme(themeResId);
                if (resId != this.appliedTheme) {
                    this.appliedTheme = resId;
                    super.setTheme(this.appliedTheme);
                }
            }
        }
    }

    /**
     * Runs before onCreate, so tabIndicators is sized from whatever tabCount the last instance
     * left; initTabIndices later reallocates it with the correct size.
     */
    public ArticleMainActivity() {
        super();
        this.firstResume = true;
        this.needLaunchExtras = false;
        this.homeLaunchPending = false;
        this.mainHandler = new WeakHandler(this);
        this.commentCount = 0;
        this.windowFocused = false;
        this.tabSource = 1;
        this.listeners = new ListenerContainer<>();
        this.fromNotification = false;
        this.pendingSource = null;
        this.pendingTabIndex = -1;
        this.messageReceiver = new MessageReceiver(this);
        this.homeTabIndexState = 0;
        this.requestedTheme = -1;
        this.appliedTheme = -1;
        this.isFirstStart = true;
        this.tabIndicators = new MainTabIndicator[tabCount];
        this.tabClickListener = new TabClickListener(this);
        this.followTabStartTime = 0L;
        this.followTabStopTime = 0L;
        this.feedRefreshReceiver = new FeedRefreshReceiver(this);
        this.refreshState = REFRESH_DONE;
        this.floatingClickListener = new FloatingRefreshClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same numeric phase ids are later read back as keys from the timing array in
        // reportLaunchStats.
        ColdBootTracker.startPhase(10000);
        ColdBootTracker.endPhase(10005);
        ColdBootTracker.markPhase(10003);
        ColdBootTracker.markPhase(10002);
        // The timing phases are recorded before super.onCreate so the measured span covers the
        // base activity's setup as well.
        super.onCreate(savedInstanceState);
        this.initComponents();
        Intent intent = this.getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("from_notification", false)) {
                this.fromNotification = true;
            }

            // Kept as a raw string and parsed only in onResume when a launch event needs it.
            this.gdExtJson = intent.getStringExtra("gd_ext_json");
        }

        this.setContentView(AppResources.LayoutRes.main_activity);
        this.initTabHost(savedInstanceState);
        ViewTreeObserver observer = this.getWindow().getDecorView().getViewTreeObserver();
        // The listener sits on the decor view's tree observer, so it runs before each frame is
        // drawn.
        observer.addOnPreDrawListener(new MainPreDrawListener(this));
        // This registration on the common bus is matched by an unregister in onDestroy.
        com.ss.android.common.bus.EventBus.register(AppConstants.EVENT_MESSAGE, this.messageReceiver);
        if (intent != null) {
            // Only a positive value starts another activity, and a null intent from the factory is
            // skipped. A missing extra defaults to 0 and does nothing.
            int ssoAuthExtValue = intent.getIntExtra("sso_auth_ext_value", 0);
            if (ssoAuthExtValue > 0) {
                Intent ssoIntent = SsoIntentFactory.createSsoIntent(this, ssoAuthExtValue);
                if (ssoIntent != null) {
                    this.startActivity(ssoIntent);
                }
            }
        }

        // Registers this activity's @Subscribe methods, such as onNewCommentCountChanged, with the
        // message bus; onDestroy unregisters them.
        EventBus.register(this);
        if (NetworkUtils2.shouldInitNetwork()) {
            NetworkInitializer.run();
        }

        // The tab host now exists, so every title except the home tab's is hidden from the first
        // frame.
        this.updateTabVisibility(homeTabIndex);
    }

    /**
     * The layout depends on whether AppData hides the follow tab. Visible: video 0, follow 1, mine
     * 2, count 3. Hidden: video 0, mine 1, follow 2, count 2, so mine moves to slot 1. The home
     * tab is always the video index, and the array is reallocated to match the count.
     */
    private void initTabIndices() {
        if (AppData.getInstance().isFollowTabHidden()) {
            videoTabIndex = 0;
            followTabIndex = 2;
            mineTabIndex = 1;
            tabCount = 2;
        } else {
            videoTabIndex = 0;
            followTabIndex = 1;
            mineTabIndex = 2;
            tabCount = 3;
        }

        homeTabIndex = videoTabIndex;
        this.tabIndicators = new MainTabIndicator[tabCount];
    }

    /**
     * Registers this activity with AppData and marks it ready to launch. The tab indices are set
     * before anything reads them. The back-press handler and lifecycle callback are created here,
     * so onBackPressed and onDestroy find them set.
     */
    protected void initComponents() {
        this.appManager = AppData.getInstance();
        this.accountManager = AccountManager.getInstance();
        this.appManager.addListener(this);
        this.appManager.prepareMainActivity();
        this.appManager.setLaunchReady(true);
        this.initTabIndices();
        this.backPressActivityHandler = new BackPressActivityHandler(this);
        this.backPressActivityHandler.onCreate();
        SubscribeManager.init(this);
        this.activityDelegate = new MainLifecycleCallback(this);
        this.addLifecycleListener(this.activityDelegate);
        NewMediaApplication.reportCrashInfo(this.appManager.getCrashReportVersion(),
                this.appManager.getCrashReportChannel(), this.appManager.getCrashReportDevice());
    }

    private void scheduleDelayedInit() {
        // DelayedInitTask runs one second later through the weak handler; it is scheduled from
        // onMainReady.
        this.mainHandler.postDelayed(new DelayedInitTask(this), 1000L);
    }

    /**
     * Creates the detail page only once and adds its view to the tab host. When that view has an
     * id (not -1), the id is passed to the tab host's ignore list. A second call returns at once.
     */
    private void initVideoDetail() {
        if (this.videoDetailController == null) {
            this.videoDetailController = new VideoDetailPage(this);
            View videoDetailView = this.videoDetailController.createView();
            this.tabHost.addView(videoDetailView);
            int id = videoDetailView.getId();
            if (id != -1) {
                this.tabHost.addIgnoredViewId(id);
            }

            this.videoDetailListener = new VideoDetailListenerImpl(this);
        }
    }

    public void setDetailBottomMargin(int bottom) {
        // Does nothing until initVideoDetail has created the detail page, or when that page has no
        // video holder.
        if (this.videoDetailController != null) {
            MotionFrameLayout view = this.videoDetailController.getVideoHolder();
            if (view != null) {
                UIUtils.updateLayoutMargin(view, -3, bottom, -3, this.getResources()
                        .getDimensionPixelSize(ThemeUtils.getResId(AppResources.DimenRes.tab_bar_height)));
            }
        }
    }

    @Override
    public boolean isTabsVisible() {
        // Returns true only while the video detail page exists and is showing; showOfflineGuide
        // uses this to skip the guide during detail playback.
        return this.videoDetailController != null && this.videoDetailController.isShowing();
    }

    /**
     * Makes sure the detail page exists, then places its video holder below the top bar and above
     * the tab bar. The top offset depends on the tab: on the follow tab with a FollowTabFragment
     * it is the category height plus the section item height; otherwise it is the category
     * container height. The singleton controller is bound once per activity, but a fresh event
     * listener is installed on every call.
     */
    private void setupVideoController() {
        this.initVideoDetail();
        MotionFrameLayout videoHolder = this.videoDetailController.getVideoHolder();
        if (videoHolder != null) {
            Resources resources = this.getResources();
            int topMargin;
            if (TAB_TAG_CONCERN.equals(this.currentTabTag)) {
                Object tab = this.tabHost.getTabFragment(followTabIndex);
                topMargin = tab instanceof FollowTabFragment
                        ? resources.getDimensionPixelSize(ThemeUtils.getResId(AppResources.DimenRes.material_top_category_height))
                        + resources.getDimensionPixelSize(ThemeUtils.getResId(AppResources.DimenRes.tab_follow_section_item_height))
                        : resources.getDimensionPixelSize(ThemeUtils.getResId(AppResources.DimenRes.material_top_category_container_height));
            } else {
                topMargin = resources.getDimensionPixelSize(ThemeUtils.getResId(AppResources.DimenRes.material_top_category_container_height));
            }

            UIUtils.updateLayoutMargin(videoHolder, -3, topMargin, -3,
                    resources.getDimensionPixelSize(ThemeUtils.getResId(AppResources.DimenRes.tab_bar_height)));
            // The controller field is assigned only here; when the holder is missing it stays null
            // and getVideoController returns null.
            if (this.videoController == null) {
                VideoController controller = VideoController.getInstance();
                controller.initMediaLayout(this, videoHolder, true, null);
                this.videoController = controller;
            }

            this.videoListener = new VideoPlayerListener(this);
            this.videoController.setEventHandler(this.videoListener);
        }

    }

    /**
     * Accepts either an indicator view, whose tag gives the tab tag, or a tag string; any other
     * object is ignored. The old tag and index are captured before any switch, so the branches
     * below can tell a reselect from a new selection. For tags it does not recognize, this method
     * switches nothing.
     */
    void handleTabClick(Object clicked) {
        if (this.tabHost != null && clicked != null) {
            String newTabTag;
            if (clicked instanceof View) {
                Object tag = ((View) clicked).getTag();
                newTabTag = tag instanceof String ? (String) tag : null;
            } else {
                if (!(clicked instanceof String)) {
                    return;
                }

                newTabTag = (String) clicked;
            }

            String oldTabTag = this.tabHost.getCurrentTabTag();
            int oldTabIndex = this.tabHost.getCurrentTab();
            // Any earlier pending video refresh is cleared on every tab click; only a reselect of
            // the video tab can set it again below.
            if (this.pendingVideoRefresh) {
                this.pendingVideoRefresh = false;
            }

            // Runs before the switch so the follow-tab stay is logged with the tag being left.
            this.trackFollowTabExit(newTabTag, oldTabTag);

            if (TAB_TAG_MINE.equals(newTabTag)) {
                this.tabHost.setCurrentTabByTag(newTabTag);
                Fragment videoFragment = this.tabHost.getTabFragment(oldTabIndex);
                if (videoFragment instanceof MineFragment) {
                    ((MineFragment) videoFragment).onRefresh();
                }
            } else if (TAB_TAG_VIDEO.equals(newTabTag)) {

                // Reselecting the video tab does not switch tabs. It marks a refresh as pending if
                // the current list is idle, scrolls the current list, and logs either a
                // tip-controller event or a plain navbar click, depending on the refresh config.
                if (newTabTag.equals(oldTabTag)) {
                    Fragment videoFragment = this.tabHost.getTabFragment(oldTabIndex);

                    if (videoFragment instanceof TabVideoFragment) {
                        TabPagerAdapter currentVideoAdapter = ((TabVideoFragment) videoFragment).getPagerAdapter();
                        if (currentVideoAdapter != null) {
                            MainTabListener currentVideoFragment = currentVideoAdapter.getCurrentTab();
                            if (currentVideoFragment != null && !currentVideoFragment.isRefreshing()) {
                                this.pendingVideoRefresh = true;
                            }
                        }

                        ((TabVideoFragment) videoFragment).scrollCurrentFragment(0);

                        if (FeedRefreshConfig.getInstance().hasRefreshCount()) {
                            this.titleBar.trackTabEvent(true);
                        } else {
                            EventLogger.onEvent(this, "navbar", "click_video", 0L, 0L, JsonUtils.build("tab_num", "3"));
                        }
                    }
                } else {
                    this.tabHost.setCurrentTabByTag(newTabTag);
                }
            } else if (TAB_TAG_CONCERN.equals(newTabTag)) {
                // Set on every follow-tab click, including a reselect, so reselecting restarts the
                // stay timer.
                this.followTabStartTime = System.currentTimeMillis();
                // A reselect of the follow tab asks the fragment for a tab refresh instead of
                // switching.
                if (newTabTag.equals(oldTabTag)) {
                    Fragment videoFragment = this.tabHost.getTabFragment(oldTabIndex);

                    if (videoFragment instanceof FollowTabFragment) {
                        EventLogger.onEvent(this, "navbar", "click_follow");
                        ((FollowTabFragment) videoFragment).onTabRefresh();
                    }
                } else {
                    this.tabHost.setCurrentTabByTag(newTabTag);
                    String onEvent;
                    // Called after the switch, so getCurrentTab is the follow tab's index and the
                    // event name reflects whether that tab's dot badge was showing.
                    if (this.isTabBadgeVisible(this.tabHost.getCurrentTab())) {
                        onEvent = "enter_follow_tip";
                    } else {
                        onEvent = "enter_follow";
                    }
                    Fragment videoFragment = this.tabHost.getTabFragment(followTabIndex);

                    if (videoFragment instanceof FollowTabFragment) {
                        EventLogger.onEvent(this, "navbar", "click_follow");
                        ((FollowTabFragment) videoFragment).onFirstVisibleRefresh();
                    }

                    this.logNavbarEvent("navbar", onEvent);
                    this.logNavbarEvent("follow_tab", "enter");
                }
            }

            // Reselecting the video tab re-shows the current category in the title bar.
            if (StringUtils.equal(newTabTag, oldTabTag) && StringUtils.equal(oldTabTag, TAB_TAG_VIDEO)) {
                this.titleBar.updateCategory(this.currentCategory, true);
            }

        }
    }

    /**
     * A show records the visit start. A hide is acted on only when a start was recorded, and it
     * clears the start so the next hide without a show is ignored.
     */
    private void onTabVisibleChanged(String tabTag, boolean isVisible) {
        if (DEBUG) {
            Logger.d("ArticleMainActivity", "onTabVisibleChanged: tabTag = " + tabTag + "，isVisible = " + isVisible);
        }

        if (TAB_TAG_VIDEO.equals(tabTag)) {
            if (isVisible) {
                this.videoTabVisibleSince = System.currentTimeMillis();
            } else if (this.videoTabVisibleSince > 0L) {
                long stay = System.currentTimeMillis() - this.videoTabVisibleSince;
                this.videoTabVisibleSince = 0L;
            }
        }
    }

    /**
     * Acts only when leaving the follow tab for a different tag. It logs the exit and a positive
     * stay, for example start 1000 and stop 6000 give 5000. The start is not cleared here; the
     * next follow click resets it.
     */
    private void trackFollowTabExit(String newTabTag, String oldTabTag) {
        if (TAB_TAG_CONCERN.equals(oldTabTag) && !TAB_TAG_CONCERN.equals(newTabTag)) {
            this.logNavbarEvent("follow_tab", "exit");
            this.followTabStopTime = System.currentTimeMillis();
            long diff = this.followTabStopTime - this.followTabStartTime;
            if (diff > 0L) {
                EventLogger.onEvent(this, "stay_tab", "follow", diff, 0L, null);
            }
        }

    }

    /**
     * Called when the activity stops being visible. If the follow tab is current and time has
     * passed, the stay is logged and both stamps are zeroed. A non-positive span keeps the stamps.
     */
    private void reportFollowStay() {
        String tabTag = this.tabHost.getCurrentTabTag();
        if (TAB_TAG_CONCERN.equals(tabTag)) {
            this.followTabStopTime = System.currentTimeMillis();
            if (this.followTabStopTime - this.followTabStartTime > 0L) {
                EventLogger.onEvent(this, "stay_tab", "follow", this.followTabStopTime - this.followTabStartTime, 0L, null);
                this.followTabStartTime = 0L;
                this.followTabStopTime = 0L;
            }
        }

    }

    /**
     * Used on destroy. It zeroes the follow timing without logging anything, but only when the
     * follow tab is current and time has passed.
     */
    private void resetFollowTiming() {
        String tabTag = this.tabHost.getCurrentTabTag();
        this.followTabStopTime = System.currentTimeMillis();
        if (TAB_TAG_CONCERN.equals(tabTag) && this.followTabStopTime - this.followTabStartTime > 0L) {
            this.followTabStartTime = 0L;
            this.followTabStopTime = 0L;
        }

    }

    /**
     * Restarts follow timing when the activity becomes visible again with the follow tab current,
     * matching the zeroing done in reportFollowStay.
     */
    private void startFollowTiming() {
        String tabTag = this.tabHost.getCurrentTabTag();
        if (TAB_TAG_CONCERN.equals(tabTag)) {
            this.followTabStartTime = System.currentTimeMillis();
            this.followTabStopTime = 0L;
        }

    }

    // Only the selected tab shows its title.
    private void updateTabVisibility(int tabIndex) {
        // Out-of-range indices and an unset target slot are ignored, which makes the call from
        // onCreate harmless if indicators are missing.
        if (tabIndex >= 0 && tabIndex < this.tabIndicators.length) {
            if (this.tabIndicators[tabIndex] != null) {
                for (int i = 0; i < this.tabIndicators.length; ++i) {
                    boolean isCurrent = i == tabIndex;
                    UIUtils.setViewVisibility(this.tabIndicators[i].title, isCurrent ? View.VISIBLE : View.GONE);
                }

            }
        }
    }

    /**
     * Sets up the fragment tab host on the realtabcontent container and adds the video tab, then
     * the follow tab when it is not hidden, then the mine tab. Each indicator is stored at its
     * static index. The numbers passed to createTabIndicator pick entries from the session theme's
     * drawable list.
     */
    protected void initTabHost(Bundle savedInstanceState) {
        this.refreshButtonEnabled = this.appManager.isRefreshButtonEnabled();
        this.refreshButtonEnabled = false;

        try {
            // Loads the session theme only when it is not yet initialized; any failure is
            // swallowed, so the tab bar falls back to default resources.
            if (!this.isFirstStart && !SessionManager.initialized) {
                SessionManager.getInstance().load();
            }
        } catch (Throwable ignored) {
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        this.tabHost = (SSTabHost) this.findViewById(android.R.id.tabhost);
        this.tabHost.setup(this, this.getSupportFragmentManager(), AppResources.IdRes.realtabcontent);
        this.tabWidget = (TabWidget) this.findViewById(android.R.id.tabs);
        this.tabHost.setOnTabChangedListener(this);

        TabHost.TabSpec videoTabSpec = this.tabHost.newTabSpec(TAB_TAG_VIDEO);
        int homeTabIcon = ThemeUtils.getResId(AppResources.DrawableRes.material_b_newvideo_tabbar_selector);
        MainTabIndicator videoIndicator = this.createTabIndicator(inflater, TAB_TAG_VIDEO, AppResources.StringRes.main_title_stream, homeTabIcon, 0);

        // Tips from the title bar controller appear in the video tab indicator's number view.
        this.titleBar = new TabTipController(videoIndicator.number);

        videoTabSpec.setIndicator(videoIndicator);
        this.tabHost.addTab(videoTabSpec, TabVideoFragment.class, this.createVideoTabArgs());
        this.tabIndicators[videoTabIndex] = videoIndicator;

        if (!AppData.getInstance().isFollowTabHidden()) {
            int concernTabIcon = ThemeUtils.getResId(AppResources.DrawableRes.material_b_newcare_tabbar_selector);
            TabHost.TabSpec followTabSpec = this.tabHost.newTabSpec(TAB_TAG_CONCERN);
            MainTabIndicator followTabIndicator = this.createTabIndicator(inflater, TAB_TAG_CONCERN, AppResources.StringRes.main_title_follow, concernTabIcon, 2);
            followTabSpec.setIndicator(followTabIndicator);
            Bundle accountTabArgs = this.createFollowTabArgs();
            this.tabHost.addTab(followTabSpec, FollowTabFragment.class, accountTabArgs);
            this.tabIndicators[followTabIndex] = followTabIndicator;
        }

        int accountTabIcon = ThemeUtils.getResId(AppResources.DrawableRes.material_b_newmine_tabbar_selector);
        TabHost.TabSpec accountTabSpec = this.tabHost.newTabSpec(TAB_TAG_MINE);
        MainTabIndicator accountTabIndicator = this.createTabIndicator(inflater, TAB_TAG_MINE, AppResources.StringRes.main_title_mine, accountTabIcon, 3);
        accountTabSpec.setIndicator(accountTabIndicator);
        this.tabHost.addTab(accountTabSpec, MineFragment.class, null);
        this.tabIndicators[mineTabIndex] = accountTabIndicator;
        MainTabIndicator[] tabIndicators = this.tabIndicators;

        // Each stored slot is dereferenced here. The counts from initTabIndices guarantee every
        // slot was filled: with the follow tab hidden the array has length 2, holding video at 0
        // and mine at 1.
        for (MainTabIndicator tabIndicator : tabIndicators) {
            tabIndicator.setOnClickListener(this.tabClickListener);
        }

        // A bottom-gravity, full-width, wrap-height container for snackbars, with a bottom margin
        // equal to the tab bar height so snackbars sit just above the tabs.
        int tabBarHeight = this.getResources().getDimensionPixelSize(ThemeUtils.getResId(AppResources.DimenRes.tab_bar_height));
        SSCoordinatorLayout coordinatorLayout = new SSCoordinatorLayout(this);
        coordinatorLayout.setId(AppResources.IdRes.snack_bar_container);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2, 80);
        lp.setMargins(0, 0, 0, tabBarHeight);
        this.tabHost.addView(coordinatorLayout, lp);

        // Night mode gets a plain color resource as the background; day mode gets the tab
        // background drawable.
        if (!com.ss.android.ripple.compat.DialogFactory.isNightMode()) {
            this.tabWidget.setBackgroundResource(AppResources.DrawableRes.main_tab_bg);
        } else {
            this.tabWidget.setBackgroundResource(AppResources.ColorRes.material_white);
        }
        ViewCompat.setElevation(this.tabWidget, UIUtils.dip2Px(this, 16.0F));
    }

    /**
     * Arguments for the follow tab fragment: its key, a URL with the common request parameters
     * appended, and refresh settings.
     */
    private Bundle createFollowTabArgs() {
        Bundle args = new Bundle();
        args.putString("key", BUNDLE_KEY_FOLLOW_TAB);
        args.putString("url", AppLog.addCommonParams(ApiUrls.CONCERN_TAB_URL, false));
        args.putBoolean("enable_refresh", true);
        args.putInt("refresh_min_interval", 3);
        args.putBoolean("enable_pull_refresh", true);
        return args;
    }

    /**
     * Arguments for the video tab fragment, keyed by its category constant.
     */
    private Bundle createVideoTabArgs() {
        Bundle args = new Bundle();
        args.putString("category", BUNDLE_KEY_VIDEO_TAB);
        args.putBoolean("use_info_structure", false);
        args.putInt("category_article_type", 4);
        return args;
    }

    /**
     * Inflates without attaching to the tab widget, because addTab attaches the view. The tab tag
     * is set on the view for handleTabClick. Top padding and the icon's top margin are set to 0,
     * and the title gets a red color at 11sp. The session-theme block may then override the icon
     * and title colors; any exception there leaves the defaults.
     */
    private MainTabIndicator createTabIndicator(LayoutInflater inflater, String tag, int titleId, int drawable, int index) {
        String title = this.getString(titleId);
        MainTabIndicator view = (MainTabIndicator) inflater.inflate(AppResources.LayoutRes.tab_indicator, this.tabWidget, false);
        TextView titleText = (TextView) view.findViewById(AppResources.IdRes.indicator_title);
        titleText.setText(title);
        ImageView iconView = (ImageView) view.findViewById(AppResources.IdRes.indicator_icon);
        iconView.setImageResource(drawable);
        if (!com.ss.android.ripple.compat.DialogFactory.isNightMode()) {
            RippleCompat.setClickableBackground(view);
        }
        view.setTag(tag);
        ViewUtils.updatePadding(view, -3, -3, -3, 0);
        UIUtils.updateLayoutMargin(view.icon, -3, 0, -3, -3);
        view.title.setTextColor(ThemeUtils.getColor(this, AppResources.ColorRes.material_red, false));
        view.title.setTextSize(11.0F);

        try {
            if (!this.isFirstStart && SessionManager.enabled) {
                Drawable themedDrawable = ThemeResources.drawables.get(index);
                if (themedDrawable != null) {
                    iconView.setImageDrawable(themedDrawable);
                }

                // OR-ing in 0xff000000 forces full opacity, so a stored white becomes 0xffffffff,
                // which equals -1. The check below therefore skips white and keeps the default
                // color.
                int normalColor = 0xff000000 | ThemeResources.colors.get(0).intValue();
                int pressedColor = ThemeResources.colors.get(1).intValue() | 0xff000000;
                if (normalColor != -1 && pressedColor != -1) {
                    // The selected and pressed states use pressedColor; every other state falls
                    // through to the empty state set and uses normalColor.
                    ColorStateList colorList = new ColorStateList(new int[][]{{android.R.attr.state_selected},
                            {android.R.attr.state_pressed}, new int[0]}, new int[]{pressedColor, pressedColor, normalColor});
                    if (colorList != null) {
                        titleText.setTextColor(colorList);
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        return view;
    }

    /**
     * The guide dialog is created only on a cold-start call and only once; later calls reuse it.
     * It is shown only while the activity is visible and active with the home tab current. Each
     * showing marks it as shown in AppData and logs a guide_tip show event.
     */
    void showPullRefreshGuide(boolean isColdStartup) {
        if (AppData.getInstance().canShowPullRefreshGuide()) {
            if (isColdStartup && this.pullRefreshGuide == null) {
                this.pullRefreshGuide = new PullToRefreshGuideDialog(this);
                this.pullRefreshGuide.setGuideDismissListener(new PlayerCallback(this));
            }

            if (this.isVisible() && this.isActive() && this.tabHost != null
                    && this.tabHost.getCurrentTab() == homeTabIndex && this.pullRefreshGuide != null) {
                this.pullRefreshGuide.showGuide();
                AppData.getInstance().markPullRefreshGuideShown();
                UrlBuilder builder = new UrlBuilder();
                builder.addParam("name", "pull_refresh");
                EventLogger.onEvent(this, "guide_tip", "show", 0L, 0L, builder.build());
            }
        }
    }

    /**
     * Detaches the dismiss listener before dismissing, so dismiss() does not notify it again, then
     * drops the dialog. Only user-driven closes log a guide_tip close event; onDestroy passes
     * false.
     */
    void dismissPullRefreshGuide(boolean isUserAction) {
        if (this.pullRefreshGuide != null && this.pullRefreshGuide.isGuideShowing()) {
            this.pullRefreshGuide.setGuideDismissListener((DialogInterface.OnDismissListener) null);
            this.pullRefreshGuide.dismiss();
            this.pullRefreshGuide = null;
            if (isUserAction) {
                UrlBuilder builder = new UrlBuilder();
                builder.addParam("name", "pull_refresh");
                builder.addParam("type", "refresh");
                EventLogger.onEvent(this, "guide_tip", "close", 0L, 0L, builder.build());
            }
        }
    }

    @Override
    public void onGuideDismiss() {
        this.dismissPullRefreshGuide(true);
    }

    @Override
    public void onTabChanged(String tabTag) {
        if (Logger.debug()) {
            Logger.d("ArticleMainActivity", "onTabChanged " + tabTag + " " + this.currentTabTag);
        }

        if (this.tabHost != null && !this.isStopped()) {
            int tabIndex = this.tabHost.getCurrentTab();
            this.updateTabVisibility(tabIndex);
            // Leaving the home tab stops any refresh flash on its icon and restores its normal
            // icon.
            if (tabIndex != homeTabIndex) {
                this.setTabRefreshState(homeTabIndex, false);
                this.updateTabBarRefresh(REFRESH_DONE);
            }

            if (TAB_TAG_MINE.equals(tabTag)) {
                this.logNavbarEvent("navbar", "enter_mine_click");
                if (this.isVisible()) {
                    // Entering the mine tab clears its red dot and removes the offline guide,
                    // which points at that tab.
                    this.tabIndicators[mineTabIndex].dot.setVisibility(View.INVISIBLE);
                    this.hideOfflineGuide();
                    Fragment videoTabSpec = this.tabHost.getTabFragment(mineTabIndex);

                    if (videoTabSpec instanceof MineFragment) {
                        ((MineFragment) videoTabSpec).onRefresh();
                    }
                }
            } else if (TAB_TAG_VIDEO.equals(tabTag)) {
                if (this.isVisible()) {
                    Fragment currentFragment = this.tabHost.getTabFragment(videoTabIndex);

                    if (currentFragment instanceof TabVideoFragment) {
                        ((TabVideoFragment) currentFragment).onFragmentSelected(1);
                        if (FeedRefreshConfig.getInstance().hasRefreshCount()) {
                            // Counts as a tab-entry event only when arriving from another, known
                            // tab; an empty previous tag (first switch) or a video-to-video switch
                            // is skipped.
                            if (!StringUtils.isEmpty(this.currentTabTag) && !TAB_TAG_VIDEO.equals(this.currentTabTag)) {
                                this.titleBar.trackTabEvent(false);
                                if (this.floatingRefreshLayer != null) {
                                    this.floatingRefreshLayer.onResume();
                                }
                            }
                        } else {
                            EventLogger.onEvent(this, "navbar", "enter_video_click", 0L, 0L, JsonUtils.build("tab_num", "3"));
                        }

                        // The red-spot click is logged only while a spot is pending, and then it
                        // is marked shown, so it is logged at most once per spot.
                        if (this.appManager.isRedspotPending()) {
                            EventLogger.onEvent(this, "video_redspot", "click");
                        }

                        this.appManager.markRedspotShown();
                    }
                }
            } else if (TAB_TAG_CONCERN.equals(tabTag) && this.isVisible()) {
                Fragment videoTabSpec = this.tabHost.getTabFragment(followTabIndex);
                if (videoTabSpec instanceof FollowTabFragment) {
                    ((FollowTabFragment) videoTabSpec).onBecomeVisible();
                }
            }

            // currentTabTag has not been updated yet, so this block notifies the fragment of the
            // tab being left.
            if (TAB_TAG_VIDEO.equals(this.currentTabTag)) {
                if (this.isVisible()) {
                    Fragment fragment = this.tabHost.getTabFragment(videoTabIndex);
                    if (fragment instanceof TabVideoFragment) {
                        ((TabVideoFragment) fragment).notifyFragmentRefresh(1);
                    }
                }
            } else if (TAB_TAG_CONCERN.equals(this.currentTabTag) && this.isVisible()) {
                Fragment videoTabSpec = this.tabHost.getTabFragment(followTabIndex);
                if (videoTabSpec instanceof FollowTabFragment) {
                    ((FollowTabFragment) videoTabSpec).onBecomeHidden();
                }
            }
            this.onTabVisibleChanged(this.currentTabTag, false);
            this.onTabVisibleChanged(tabTag, true);
            // An empty tag can never equal the video tag, so this fires only when both the new and
            // the previous tag are the video tag, that is, on a video-to-video change.
            if ((StringUtils.isEmpty(this.currentTabTag) || StringUtils.equal(tabTag, this.currentTabTag))
                    && TAB_TAG_VIDEO.equals(this.currentTabTag)) {
                this.titleBar.updateCategory(this.currentCategory, true);
            }

            // Leaving the video tab hides and suppresses the title-bar guide and pauses the
            // floating layer; any other transition lifts the suppression.
            if (StringUtils.equal(this.currentTabTag, TAB_TAG_VIDEO) && !TAB_TAG_VIDEO.equals(tabTag)) {
                this.titleBar.hideGuide();
                this.titleBar.setGuideSuppressed(true);
                if (this.floatingRefreshLayer != null) {
                    this.floatingRefreshLayer.onPause();
                }
            } else {
                this.titleBar.setGuideSuppressed(false);
            }

            this.currentTabTag = tabTag;
            // The pull-to-refresh guide follows the tab: hidden away from home, shown again on
            // return. It is never recreated here.
            if (tabIndex != homeTabIndex) {
                if (this.pullRefreshGuide != null) {
                    this.pullRefreshGuide.hideGuide();
                }
            } else if (this.pullRefreshGuide != null) {
                this.pullRefreshGuide.showGuide();
            }

            // Re-placing the video holder on each switch to video or follow applies that tab's top
            // offset.
            if (TAB_TAG_VIDEO.equals(this.currentTabTag) || TAB_TAG_CONCERN.equals(this.currentTabTag)) {
                this.setupVideoController();
            }

        } else {
            this.currentTabTag = tabTag;
        }
    }

    /**
     * Stores the category before telling the title bar and floating layer, so later calls such as
     * setTabTitle reuse it.
     */
    public void setCurrentCategory(String category) {
        this.currentCategory = category;
        if (this.titleBar != null) {
            this.titleBar.selectCategory(this.currentCategory);
        }

        if (this.floatingRefreshLayer != null) {
            this.floatingRefreshLayer.switchCategory(category);
        }

    }

    public void setPendingSource(String pendingSource) {
        this.pendingSource = pendingSource;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (this.tabHost != null && this.tabHost.getCurrentTab() == 0) {
            this.homeLaunchPending = true;
        }

        if (this.tabHost != null) {
            this.currentTabTag = this.tabHost.getCurrentTabTag();
        }

    }

    public void setTabSource(int source) {
        this.tabSource = source;
    }

    @Override
    public int getTabSource() {
        return this.tabSource;
    }

    /**
     * Expects a SparseArrayCompat of timing records keyed by phase id; any other object is
     * ignored. A disabled tracker or an empty array only re-enables the tracker. The event type is
     * cold boot (new-user variant when the stored version code is 0 or less) if phase 10001 has a
     * positive time, else hot boot. Nothing is reported unless phase 10000 exists with an elapsed
     * time of at most 10000.
     */
    private void reportLaunchStats(Object params) {
        if (!(params instanceof SparseArrayCompat)) {
            return;
        }

        SparseArrayCompat array = (SparseArrayCompat) params;

        if (ColdBootTracker.disabled || array == null || array.size() <= 0) {
            ColdBootTracker.disabled = false;
            return;
        }

        // A stored version code of 0 or less is what marks the run as a new user's cold boot.
        boolean isNewUser = AppData.getAppVersionCode(NewMediaApplication.getInstance()) <= 0;

        try {
            String eventType;
            boolean applicationInit = array.get(10001) != null && ((ColdBootTracker.TimingRecord) array.get(10001)).elapsed > 0L;
            if (applicationInit) {
                if (isNewUser) {
                    eventType = "app_cold_boot_newuser";
                } else {
                    eventType = "app_cold_boot";
                }
            } else {
                eventType = "app_hot_boot";
            }
            JSONObject object = new JSONObject();

            ColdBootTracker.TimingRecord origin = (ColdBootTracker.TimingRecord) array.get(10000);
            if (origin != null && origin.elapsed <= 10000L) {
                long initTime = 0L;
                long adInitTime = 0L;

                long time = origin.elapsed;
                object.put(BUNDLE_KEY_COLD_BOOT_LAUNCH_TOTAL_TIME, time);
                // The total is reported under an ad label when phase 10003 has a positive time,
                // and a plain label otherwise.
                MonitorReporter.report(eventType, array.get(10003) != null && ((ColdBootTracker.TimingRecord) array.get(10003)).elapsed > 0L ? "MainActivity_AD" : "MainActivity", time);
                ColdBootTracker.TimingRecord record = (ColdBootTracker.TimingRecord) array.get(10001);
                if (record != null) {
                    object.put("application_init", record.elapsed);
                    MonitorReporter.report(eventType, "application_init", record.elapsed);
                }

                record = (ColdBootTracker.TimingRecord) array.get(10002);
                if (record != null) {
                    initTime = record.elapsed;
                    object.put(BUNDLE_KEY_SPLASH_TIME, record.elapsed);
                    MonitorReporter.report(eventType, "app_startup_splash", record.elapsed);
                }

                record = (ColdBootTracker.TimingRecord) array.get(10003);
                if (record != null) {
                    adInitTime = record.elapsed;
                    object.put(BUNDLE_KEY_SPLASH_AD_TIME, record.elapsed);
                    // Worked case: splash 300 and ad 800 make initTime 1100, so the derived logo
                    // time below is 1100 - 800 = 300. Splash 900 and ad 800 leave initTime at 900,
                    // giving 100.
                    if (initTime < adInitTime) {
                        initTime += adInitTime;
                    }

                    MonitorReporter.report(eventType, "app_startup_splash_ad", record.elapsed);
                }

                record = (ColdBootTracker.TimingRecord) array.get(10004);
                if (record != null) {
                    object.put(BUNDLE_KEY_SPLASH_INIT_TIME, record.elapsed);
                    MonitorReporter.report(eventType, "app_startup_splash_init", record.elapsed);
                }

                record = (ColdBootTracker.TimingRecord) array.get(10005);
                if (record != null) {
                    object.put("main_init", record.elapsed);
                    MonitorReporter.report(eventType, "app_startup_main_init", record.elapsed);
                }

                record = (ColdBootTracker.TimingRecord) array.get(10006);
                if (record != null) {
                    object.put(BUNDLE_KEY_SPLASH_LOGO_TIME, record.elapsed);
                    MonitorReporter.report(eventType, "app_startup_before_ad", record.elapsed);
                } else if (adInitTime >= 0L && initTime >= 0L) {
                    long dif = initTime - adInitTime;

                    object.put(BUNDLE_KEY_SPLASH_LOGO_TIME, dif);
                }

                // The object always holds the total at this point, so the finish event is logged
                // whenever the total was accepted; an empty launch type is reported as
                // enter_launch.
                if (object.length() > 0) {
                    String launchType;
                    if (this.getIntent() != null) {
                        launchType = this.getIntent().getStringExtra("app_launch_type");
                    } else {
                        launchType = null;
                    }

                    object.put("launch_type", TextUtils.isEmpty(launchType) ? "enter_launch" : launchType);
                    EventLogger.onEvent(this, "launch_stat", "finish", time, 0L, object);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag makes the report run once per activity, and onResume also reads it before
     * re-binding the video controller. The idle handler is queued on this thread's looper, so it
     * runs once pending work drains.
     */
    protected void reportStartupOnce(Object params) {
        if (!this.startupStatsReported) {
            this.startupStatsReported = true;
            this.reportLaunchStats(params);
            Looper.myQueue().addIdleHandler(new StartupIdleHandler(this));
        }
    }

    /**
     * Starts the follow refresh loop and search, binds the video controller, and refreshes
     * subscribed channels in the background. It also offers the cold-start pull guide and applies
     * the current message count right away instead of waiting for the next event, then schedules
     * the delayed init and a feed prefetch.
     */
    protected void onMainReady() {
        this.initSubscribeAndSearch(true);
        this.setupVideoController();
        SubscribedVideoPgcManager.getInstance(this.getApplicationContext()).refreshAsync();
        this.showPullRefreshGuide(true);
        NewMessageCountEvent data = ServiceManager.getService(MessageDataSource.class).getData();
        this.onNewCommentCountChanged(data);

        this.scheduleDelayedInit();
        FeedPrefetcher.getInstance().prefetch(null);
    }

    protected void initSubscribeAndSearch(boolean isColdStartup) {
        SubscribeManager manager = SubscribeManager.getInstance();
        manager.refresh();
        // Starts a loop: each message 13 refreshes again and re-posts itself with the manager's
        // delay, but only while the activity is visible and active.
        this.mainHandler.sendEmptyMessageDelayed(MSG_FOLLOW_REFRESH, manager.getDelayMs());
        SearchManager.getInstance(this).initSearch();
    }

    /**
     * Gives the user-visible hint to both the inner current fragment (which may come from the
     * video callback) and the tab's own fragment when they differ. It restores the guides and
     * timers that onVisiblePause stopped, and re-installs this activity's video event handler on
     * the shared controller.
     */
    protected void onVisibleResume() {
        if (DEBUG) {
            Logger.d("ArticleMainActivity", "ArticleMainActivity.onUnionOnResume");
        }

        Fragment f = this.getCurrentFragment();
        if (f != null) {
            f.setUserVisibleHint(true);
        }

        Fragment hintable = null;
        if (this.tabHost != null) {
            hintable = this.tabHost.getTabFragment(this.tabHost.getCurrentTab());
        }

        if (hintable != null && hintable != f) {
            hintable.setUserVisibleHint(true);
        }

        // The first resume is skipped because showPullRefreshGuide handles first display.
        if (!this.firstResume && this.tabHost != null && this.tabHost.getCurrentTab() == homeTabIndex && this.pullRefreshGuide != null) {
            this.pullRefreshGuide.showGuide();
        }

        this.startFollowTiming();
        this.onTabVisibleChanged(this.tabHost.getCurrentTabTag(), true);
        if (this.videoController != null) {
            this.videoController.setEventHandler(this.videoListener);
        }

        // An offline status of 1 shows the offline guide immediately, without delay.
        if (this.appManager.getOfflineStatus() == 1) {
            this.showOfflineGuide(false);
        }

        // With no-show-time parameters the floating layer waits for a feed-refresh bus event;
        // otherwise it is created now, and initFloatingLayer returns at once if it already exists.
        boolean isHasParams = FeedRefreshConfig.getInstance().hasNoShowTimeParms();
        if (isHasParams) {
            com.ss.android.common.bus.EventBus.register(AppConstants.EVENT_FEED_REFRESH, this.feedRefreshReceiver);
        } else {
            this.initFloatingLayer(this.tabHost);
        }

        if (FeedRefreshConfig.getInstance().isTwoFeedEnabled()) {
            if (this.floatingRefreshLayer != null) {
                if (TAB_TAG_VIDEO.equals(this.currentTabTag)) {
                    this.floatingRefreshLayer.onResume();
                }
            }
        }
    }

    /**
     * Builds the floating refresh layer only for a FrameLayout parent with two-feed mode on, and
     * only once. It gets the click listener and the current video controller (possibly null)
     * before being added on top, then loads the current category.
     */
    void initFloatingLayer(View view) {
        if (view instanceof FrameLayout) {
            if (FeedRefreshConfig.getInstance().isTwoFeedEnabled()) {
                if (this.floatingRefreshLayer == null) {
                    Context context = view.getContext();
                    this.floatingRefreshLayer = new FloatRefreshView(context);
                    this.floatingRefreshLayer.setOnClickListener(this.floatingClickListener);
                    this.floatingRefreshLayer.setVideoController(this.getVideoController());
                    ((FrameLayout) view).addView(this.floatingRefreshLayer);
                    this.floatingRefreshLayer.refreshForCategory(this.currentCategory);
                }
            }
        }
    }

    /**
     * Mirror of onVisibleResume: it clears visible hints, hides both guides, logs the follow stay,
     * closes the visibility timer, stamps the background time and pauses the floating layer.
     */
    protected void onVisiblePause() {
        if (DEBUG) {
            Logger.d("ArticleMainActivity", "ArticleMainActivity.onUnionOnPause");
        }

        Fragment f = this.getCurrentFragment();
        if (f != null) {
            f.setUserVisibleHint(false);
        }

        Fragment hintable = null;
        if (this.tabHost != null) {
            hintable = this.tabHost.getTabFragment(this.tabHost.getCurrentTab());
        }

        if (hintable != null && hintable != f) {
            hintable.setUserVisibleHint(false);
        }

        if (this.pullRefreshGuide != null) {
            this.pullRefreshGuide.hideGuide();
        }

        this.hideOfflineGuide();
        this.reportFollowStay();
        this.onTabVisibleChanged(this.tabHost.getCurrentTabTag(), false);
        // The background timestamp is stored in AppData, where other code can measure time spent
        // away.
        this.appManager.lastBackgroundTime = System.currentTimeMillis();

        if (this.floatingRefreshLayer != null) {
            this.floatingRefreshLayer.onPause();
        }

    }

    @Override
    protected void onResume() {
        // AppData is told about the resume before super.onResume runs.
        this.appManager.onMainActivityResume();
        super.onResume();
        Intent intent = this.getIntent();
        String launchType = null;
        if (intent != null) {
            launchType = intent.getStringExtra("app_launch_type");
        }

        // app_start is logged on the first resume only when the intent carries no explicit launch
        // type.
        if (this.firstResume && TextUtils.isEmpty(launchType)) {
            EventLogger.onEvent(this, "app_start", "enter_launch");
        }

        // After startup has been reported, a later resume re-binds the shared video controller if
        // another context took it over.
        if (VideoController.getInstance().getContext() != this && !this.firstResume && this.startupStatsReported) {
            this.setupVideoController();
        }

        // Undoes hideMediaView by showing the playing video's cover view, if any.
        UIUtils.setViewVisibility(this.getMediaView(), View.VISIBLE);
        if (!this.firstResume) {
            this.initSubscribeAndSearch(false);
        }

        JSONObject launchExtras;
        // The launch extras are parsed only when a launch event is pending and extras exist.
        // Malformed JSON leaves launchExtras null, and the event is still logged without it.
        if (!this.needLaunchExtras && !this.homeLaunchPending || StringUtils.isEmpty(this.gdExtJson)) {
            launchExtras = null;
        } else {
            launchExtras = null;

            try {
                launchExtras = new JSONObject(this.gdExtJson);
            } catch (Exception ignored) {
            }
        }

        if (this.needLaunchExtras) {
            this.needLaunchExtras = false;
        }

        if (this.homeLaunchPending) {
            this.homeLaunchPending = false;
            // Logged only if the activity is still on tab 0 when the pending flag is consumed.
            if (this.tabHost != null && this.tabHost.getCurrentTab() == 0) {
                EventLogger.onEvent(this, "navbar", "enter_home_launch", 0L, 0L, launchExtras);
            }
        }

        // The flag is cleared right after use, so only the first resume following a notification
        // intent passes true.
        SplashAdActivity.tryShowSplashAd(this, this.fromNotification);
        this.fromNotification = false;
        if (this.firstResume) {
            this.firstResume = false;
        }

        if (!launchAfterUpdateReported && AppConstants.isLaunchAfterUpdate()) {
            launchAfterUpdateReported = true;
            AppLog.onEvent("launch_after_update", "is_return_setting",
                    String.valueOf(ActivityUtils2.toBoolean(AppData.getInstance().isReturnSetting())));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first.
        WebViewUtils.init();
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        BrowserManager.unregister(this);
        com.ss.android.common.bus.EventBus.unregister(AppConstants.EVENT_MESSAGE, this.messageReceiver);
        com.ss.android.common.bus.EventBus.unregister(AppConstants.EVENT_FEED_REFRESH, this.feedRefreshReceiver);
        super.onDestroy();
        if (this.backPressActivityHandler != null) {
            this.backPressActivityHandler.onDestroy();
        }

        this.backPressActivityHandler = null;
        if (this.videoController != null) {
            this.videoController.reset();
        }

        VideoController.resetInstance();
        this.dismissPullRefreshGuide(false);
        this.resetFollowTiming();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("from_notification", false)) {
                this.fromNotification = true;
            }

            this.gdExtJson = intent.getStringExtra("gd_ext_json");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 110 stop here and reach neither the presenter nor super.
        if (requestCode != 110) {
            if (this.pageSource instanceof DetailPresenterImpl) {
                ((DetailPresenterImpl) this.pageSource).handleActivityResult(requestCode, resultCode, data);
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void checkHomeState() {
        if (!this.isActive()) {
        }
    }

    @Override
    public void onBackPressed() {
        IVideoController controller = this.getVideoController();
        if (controller != null && controller.playInActivity(this)) {
            return;
        }

        if (this.backPressActivityHandler != null) {
            this.backPressActivityHandler.onBackPressed();
        } else {
            this.finish();
        }
    }

    void logNavbarEvent(String category, String label) {
        EventLogger.onEvent(this, category, label);
    }

    @Override
    public boolean addTabListener(MainTabListener listener) {
        MainTabsHost delegate = this.getVideoFeedCallback();
        boolean canRequestDeactivate = false;
        if (delegate != null) {
            canRequestDeactivate = delegate.addTabListener(listener);
        } else if (this.tabHost != null && TAB_TAG_CONCERN.equals(this.tabHost.getCurrentTabTag())) {
            Class<FollowTabFragment> clazz = FollowTabFragment.class;
            Fragment f = this.tabHost.getTabFragment(this.tabHost.getCurrentTab());
            if (clazz.isInstance(f)) {
                canRequestDeactivate = ((FollowTabFragment) f).isVideoFragment(listener);
            }
        }

        return canRequestDeactivate;
    }

    /**
     * With refreshButtonEnabled false the condition reduces to pending || !canRequestDeactivate.
     * For example, a listener that is not refreshing stops the home icon flash, while a refreshing
     * one starts it only when a reselect left a refresh pending.
     */
    private void refreshIfNeeded(MainTabListener listener, boolean canRequestDeactivate, boolean deactivated) {
        if (this.refreshButtonEnabled && deactivated || this.pendingVideoRefresh || !canRequestDeactivate) {
            if (this.pendingVideoRefresh) {
                this.pendingVideoRefresh = false;
            }
            this.setTabRefreshState(homeTabIndex, canRequestDeactivate);
        }
    }

    @Override
    public void removeTabListener(MainTabListener listener) {
        // Acts only for a non-null listener that belongs to the current host while the activity is
        // active; the listener's refreshing and loaded flags then decide the home icon state.
        if (listener != null && this.isActive() && this.addTabListener(listener)) {
            boolean refreshing = listener.isRefreshing();
            boolean loaded = listener.isLoaded();
            this.refreshIfNeeded(listener, refreshing, loaded);
        }
    }

    @Override
    public void setTabListener(MainTabListener listener) {
        // Null listeners are dropped; others join the container.
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.isActive()) {
            switch (msg.what) {
                case 13:
                    if (this.isVisible()) {
                        SubscribeManager manager = SubscribeManager.getInstance();
                        manager.refresh();
                        this.mainHandler.sendEmptyMessageDelayed(13, manager.getDelayMs());
                    }
                    break;
                case 14:
                    this.reportStartupOnce(msg.obj);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public List<CellRef> getFeedItems() {
        MainTabsHost delegate = this.getVideoFeedCallback();
        return delegate != null ? delegate.getFeedItems() : null;
    }

    private MainTabsHost getVideoFeedCallback() {
        // Null unless the current tab's fragment is a TabVideoFragment, which confines every
        // forwarded call to the video tab.
        Fragment f = this.findVideoFragment();
        return f instanceof TabVideoFragment ? ((TabVideoFragment) f).getTabCallback() : null;
    }

    private Fragment findVideoFragment() {
        Fragment f = null;
        if (this.tabHost != null) {
            int tabIndex = this.tabHost.getCurrentTab();
            Fragment fragment = this.tabHost.getTabFragment(tabIndex);
            if (fragment instanceof TabVideoFragment) {
                f = fragment;
            }
        }

        return f;
    }

    public boolean isWindowFocused() {
        return this.windowFocused;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Stored so isWindowFocused can answer without querying the window.
        this.windowFocused = hasFocus;
        if (this.appManager != null && this.mainHandler == null) {
        }
    }

    private void updateCommentBadge() {
        // Maps the count to badge text: 100 or more gives "···", 1 to 99 gives the digits (5 gives
        // "5"), -1 gives ".", and 0 or other values give "", which hides the badge.
        String text = "";
        if (this.commentCount <= 99) {
            if (this.commentCount > 0) {
                text = this.commentCount + "";
            } else if (this.commentCount == -1) {
                text = ".";
            }
        } else {
            text = "···";
        }

        this.setTabBadge(mineTabIndex, text);
    }

    @Subscribe
    public void onNewCommentCountChanged(NewMessageCountEvent event) {
        if (!this.isStopped()) {
            if (event != null) {
                if (DEBUG) {
                    Logger.d("ArticleMainActivity", "onNewCommentCountChanged:" + event);
                }

                this.commentCount = NumberUtils.clamp(event.getTotalCount(), 0, 99);
                this.updateCommentBadge();
            }
        }
    }

    // "." shows only the dot, other text shows the number, empty text hides both.
    private void setTabBadge(int tabIndex, String text) {
        // The bound is tabCount, so with the follow tab hidden its index 2 is rejected even though
        // it is a valid constant.
        if (tabIndex >= 0 && tabIndex < tabCount) {
            MainTabIndicator indicator = this.tabIndicators[tabIndex];
            if (indicator != null) {
                // The dot starts visible and the number hidden, which is the "." case; the other
                // branches below flip these defaults.
                boolean textToDot = ".".equals(text);
                int numberVisibility = View.INVISIBLE;
                int dotVisibility = View.VISIBLE;
                if (!textToDot) {
                    if (!TextUtils.isEmpty(text)) {
                        indicator.number.setText(text);
                        numberVisibility = View.VISIBLE;
                        dotVisibility = View.INVISIBLE;
                    } else {
                        dotVisibility = View.INVISIBLE;
                    }
                }

                UIUtils.setViewVisibility(indicator.number, numberVisibility);
                UIUtils.setViewVisibility(indicator.dot, dotVisibility);
            }
        }
    }

    /**
     * Checks only the dot view (visibility 0 is VISIBLE); a numeric badge does not count.
     * Out-of-range indices and empty slots give false.
     */
    private boolean isTabBadgeVisible(int tabIndex) {
        boolean visible = false;
        if (this.tabIndicators != null && tabIndex >= 0 && tabIndex < this.tabIndicators.length) {
            MainTabIndicator indicator = this.tabIndicators[tabIndex];
            if (indicator != null && indicator.dot.getVisibility() == 0) {
                visible = true;
            }
        }

        return visible;
    }

    @Override
    public IVideoController getVideoController() {
        return this.videoController;
    }

    /** Redraws the tab bar for the current tab: its title and the message badge. */
    @Override
    public void refreshTabs() {
        if (this.tabHost != null) {
            this.updateTabVisibility(this.tabHost.getCurrentTab());
        }
        this.updateCommentBadge();
    }

    /** The video tab's current page (set by its feed lists) and its player mode. */
    public void setPrimaryTabIndex(int index) {
        this.primaryTabIndex = index;
    }

    public boolean isVideoControllerReady() {
        return this.videoController != null;
    }

    @Override
    public void ensureVideoController() {
        if (VideoController.getInstance().getContext() != this) {
            this.setupVideoController();
        }

    }

    // A state of 0 re-applies the current state without animation.
    private void updateTabBarRefresh(int state) {
        // Negative states, or any call while inactive, do nothing. A non-zero state equal to the
        // current one returns before touching the views.
        if (state < 0 || !this.isActive()) {
            return;
        }

        boolean shouldPlayAnimation;
        if (state == 0) {
            shouldPlayAnimation = false;
            state = this.refreshState;
        } else {
            if (this.refreshState == state) {
                return;
            }

            shouldPlayAnimation = true;
        }

        // Slot 0 is always the video tab, because initTabIndices fixes videoTabIndex at 0 in both
        // layouts.
        MainTabIndicator indicator = this.tabIndicators[0];
        if (indicator != null) {
            this.refreshState = state;
            int title;
            int iconRes;
            // State 1 shows the refresh icon, with the refresh title only when the refresh button
            // is enabled. State 2 restores the stream icon and title.
            switch (state) {
                case 1:
                    iconRes = AppResources.DrawableRes.tabbar_refresh;
                    if (this.refreshButtonEnabled) {
                        title = AppResources.StringRes.main_title_refresh;
                        break;
                    }
                    title = 0;
                    break;
                case 2:
                    iconRes = AppResources.DrawableRes.material_b_newvideo_tabbar_selector;
                    title = AppResources.StringRes.main_title_stream;
                    break;
                default:
                    return;
            }

            if (shouldPlayAnimation) {
                ViewUtils.stopFlash(indicator.icon);
            }

            indicator.icon.setImageResource(ThemeUtils.getResId(iconRes));
            indicator.title.setTextColor(ThemeUtils.getColor(this, AppResources.ColorRes.material_red, false));
            if (state == 1) {
                // In refresh state the icon is resized to a 24dp square and tinted red.
                int value = (int) UIUtils.dip2Px(this, 24.0F);
                UIUtils.updateLayout(indicator.icon, value, value);
                Drawable drawable = ViewUtils.getImageDrawable(this, indicator.icon);
                DrawableCompat.setTint(drawable, DrawableUtils.getColor(this, AppResources.ColorRes.material_red));
                indicator.icon.setImageDrawable(drawable);
            }

            // The session theme may replace the icon for either state; any exception keeps the
            // icon set above.
            try {
                if (!this.isFirstStart && SessionManager.enabled) {
                    if (state == 2) {
                        Drawable themedDrawable = ThemeResources.drawables.get(0);
                        if (themedDrawable != null) {
                            indicator.icon.setImageDrawable(themedDrawable);
                        }
                    }

                    if (state == 1) {
                        Drawable themedDrawable = ThemeResources.drawables.get(5);
                        if (themedDrawable != null) {
                            indicator.icon.setImageDrawable(themedDrawable);
                        }
                    }
                }
            } catch (Throwable ignored) {
            }

            // Animated changes scale the icon in from zero around its center over 200ms with an
            // overshoot. The title text changes only here and only for a positive id, so a plain
            // re-apply, or the refresh state with the button disabled, keeps the previous text.
            if (shouldPlayAnimation) {
                ViewUtils.stopFlash(indicator.icon);
                ScaleAnimation scaleIn = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
                scaleIn.setDuration(200L);
                scaleIn.setInterpolator(new OvershootInterpolator());
                indicator.icon.startAnimation(scaleIn);
                if (title > 0) {
                    indicator.title.setText(title);
                }
            }

        }
    }

    /**
     * Plays only when the refresh button is enabled, AppData still allows another flash, and the
     * activity is active. Each play increments the count that gates later plays. The icon grows to
     * 1.5x and back, 300ms per pass, repeated three times.
     */
    private void playRefreshAnimation() {
        if (this.refreshButtonEnabled && this.appManager.canShowRefreshFlash() && this.isActive()) {
            MainTabIndicator indicator = this.tabIndicators[0];
            if (indicator != null) {
                this.appManager.incrementRefreshFlashCount();
                ScaleAnimation pulse = new ScaleAnimation(1.0F, 1.5F, 1.0F, 1.5F, 1, 0.5F, 1, 0.5F);
                pulse.setDuration(300L);
                pulse.setRepeatCount(3);
                pulse.setRepeatMode(Animation.REVERSE);
                pulse.setInterpolator(new AccelerateInterpolator());
                UIUtils.setViewVisibility(indicator.icon, View.VISIBLE);
                indicator.icon.startAnimation(pulse);
            }
        }
    }

    /**
     * The icon's tag caches the last applied Boolean, so repeating the same request does nothing
     * and a missing tag always counts as a change. A show request works only while the home tab is
     * current; it leaves the tag unset otherwise, so a later request can retry. Hiding stops the
     * flash and, when the refresh button is disabled, restores the stream icon.
     */
    private void setTabRefreshState(int tabIndex, boolean visible) {
        if (tabIndex >= 0 && tabIndex < tabCount) {
            MainTabIndicator indicator = this.tabIndicators[tabIndex];
            if (indicator != null) {
                if (!(indicator.icon.getTag() instanceof Boolean) || ((Boolean) indicator.icon.getTag()).booleanValue() != visible) {
                    if (visible) {
                        if (this.tabHost != null && this.tabHost.getCurrentTab() == homeTabIndex) {
                            this.updateTabBarRefresh(REFRESH_BLINK);
                            UIUtils.setViewVisibility(indicator.icon, View.VISIBLE);
                            ViewUtils.stopFlash(indicator.icon);
                            ViewUtils.startFlash(indicator.icon);
                            indicator.icon.setTag(Boolean.TRUE);
                        }
                    } else {
                        if (!this.refreshButtonEnabled) {
                            this.updateTabBarRefresh(REFRESH_DONE);
                        }

                        ViewUtils.stopFlash(indicator.icon);
                        indicator.icon.setTag(Boolean.FALSE);
                    }
                }

            }
        }
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public Fragment getCurrentFragment() {
        // Prefers the inner fragment from the video tab's callback, falls back to the current
        // tab's fragment, and returns null before the tab host exists.
        MainTabsHost delegate = this.getVideoFeedCallback();
        return delegate != null ? delegate.getCurrentFragment() : (this.tabHost != null ? this.tabHost.getTabFragment(this.tabHost.getCurrentTab()) : null);
    }

    @Override
    public void setCurrentTab(int reason) {
        MainTabsHost delegate = this.getVideoFeedCallback();
        if (delegate != null) {
            delegate.setCurrentTab(reason);
        }

        if (this.refreshButtonEnabled && this.tabHost != null && this.tabHost.getCurrentTab() == homeTabIndex) {
            this.homeTabIndexState = reason;
            if (reason != 0) {
                this.updateTabBarRefresh(REFRESH_BLINK);
            }
        }

    }

    @Override
    public void scrollToTab(int delta, int x, int y) {
        // Ignored unless the video tab is current.
        MainTabsHost delegate = this.getVideoFeedCallback();
        if (delegate != null) {
            delegate.scrollToTab(delta, x, y);
        }
    }

    @Override
    public void showTabs() {
        // Pulses the icon only when the refresh button is enabled, home is current, the icon is in
        // refresh state and the last setCurrentTab reason was non-zero.
        if (this.refreshButtonEnabled && this.tabHost != null && this.tabHost.getCurrentTab() == homeTabIndex && this.refreshState == REFRESH_BLINK && this.homeTabIndexState != 0) {
            this.playRefreshAnimation();
        }
    }

    @Override
    public void showVideoDetail(Pair<Intent, ?> into) {
        if (this.videoDetailController != null && into != null && into.first != null && into.second != null
                && TextUtils.equals(VideoDetailPage.class.getName(), into.first.getComponent().getClassName())) {
            this.videoDetailController.setDetailListener(this.videoDetailListener);
            this.videoDetailController.showDetail(into);
            if (this.floatingRefreshLayer != null) {
                this.floatingRefreshLayer.onPause();
            }
        } else if (Logger.debug()) {
            Logger.d("ArticleMainActivity", "ArticleMainActivity.showVideoDetail:params is invalid.");
        }
    }

    /**
     * Overridable factory used by createPageSource; onActivityResult depends on the result being a
     * DetailPresenterImpl.
     */
    protected DetailPresenterImpl newDelegate() {
        return new DetailPresenterImpl();
    }

    /**
     * Picks the detail page's controller while it is showing, otherwise the main one, and returns
     * the cover view only once playback has started; in every other case it returns null.
     */
    private View getMediaView() {
        View view = null;
        IVideoController controller;
        if (this.videoDetailController != null && this.videoDetailController.isShowing()) {
            controller = this.videoDetailController.getVideoController();
        } else {
            controller = this.videoController;
        }

        if (controller != null && controller.isPlaybackStarted()) {
            IMediaLayout layout = controller.getMediaLayout();
            if (layout != null) {
                view = layout.getCoverView();
            }
        }

        return view;
    }

    @Override
    public void hideMediaView() {
        UIUtils.setViewVisibility(this.getMediaView(), View.GONE);
    }

    /**
     * Shown only while visible and with no detail page showing. The toast is inflated once into
     * the tab host. Its right margin is screen width / 6 minus 20dp, but at least 12dp: a 1080px
     * screen at density 3 gives 180 - 60 = 120px, above the 36px floor. The mine tab's dot appears
     * at once, and the toast after 1500ms when delayed.
     */
    public void showOfflineGuide(boolean delay) {
        if (this.isVisible() && !this.isTabsVisible()) {
            if (this.offlineGuideView == null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                this.offlineGuideView = inflater.inflate(AppResources.LayoutRes.offline_guide_toast, this.tabHost, false);
                this.tabHost.addView(this.offlineGuideView);
                int screenWidth = UIUtils.getScreenWidth(this);
                int iconX = screenWidth / 6;
                int margin = Math.max(iconX - ViewUtils.dpToPx(20.0F), ViewUtils.dpToPx(12.0F));
                UIUtils.updateLayoutMargin(this.offlineGuideView.findViewById(AppResources.IdRes.offline_guide_layout), -3, -3, margin, ViewUtils.dpToPx(4.0F));
                View close = this.offlineGuideView.findViewById(AppResources.IdRes.close);
                TextView text = (TextView) this.offlineGuideView.findViewById(AppResources.IdRes.offline_guide_text);
                text.setText(this.appManager.isVideoOfflineToDownload() ? AppResources.StringRes.download_guide : AppResources.StringRes.offline_guide);
                close.setOnClickListener(new OfflineGuideCloseListener(this));
            }

            int delayTime = delay ? 1500 : 0;

            UIUtils.setViewVisibility(this.tabIndicators[mineTabIndex].dot, View.VISIBLE);
            if (this.offlineGuideView != null) {
                this.offlineGuideView.postDelayed(new OfflineGuideShowTask(this), (long) delayTime);
            }

        }
    }

    /**
     * Removes and forgets the toast, so the next showOfflineGuide inflates a new one.
     */
    public void hideOfflineGuide() {
        if (this.offlineGuideView != null) {
            UIUtils.setViewVisibility(this.offlineGuideView, View.GONE);
            this.tabHost.removeView(this.offlineGuideView);
            this.offlineGuideView = null;
        }

    }

    @Override
    public long getLastRefreshTime() {
        return this.pullRefreshGuide != null && this.pullRefreshGuide.isGuideShowing() ? 4500L : 0L;
    }

    @Override
    public void setTabTitle(String title, boolean fromTouch) {
        if (this.titleBar != null) {
            this.titleBar.updateCategory(this.currentCategory, fromTouch);
        }

        if (fromTouch) {
            if (this.floatingRefreshLayer != null) {
                this.floatingRefreshLayer.refreshForCategory(this.currentCategory);
                if (this.floatingLayerPending) {
                    EventLogger.onEvent(this, "refresh", "refresh_floating_layer", 0L, 0L, JsonUtils.build("category_id", this.currentCategory));
                    this.floatingLayerPending = false;
                }
            }
        }

        this.floatingLayerPending = false;
    }

    @Override
    public void onPause2() {
        if (this.titleBar != null) {
            this.titleBar.hideGuide();
        }

        if (this.floatingRefreshLayer != null) {
            this.floatingRefreshLayer.resetTimerOrFade(this.currentCategory);
        }

    }

    @Override
    public void onResume2() {
        if (this.floatingRefreshLayer != null) {
            this.floatingRefreshLayer.onManualRefresh();
        }

    }

    @Override
    public void onDestroy2() {
        if (FeedRefreshConfig.getInstance().isTwoFeedEnabled() && this.floatingRefreshLayer != null) {
            this.floatingRefreshLayer.resetTimerOrFade(this.currentCategory);
        }

    }

    public void onVideoNeedsRefresh() {
        // Acts only while not finishing, when the current inner fragment is an
        // ArticleRecentFragment and the current tab is the video tab; the scroll argument is
        // passed through unchanged.
        if (!this.isFinishing()) {
            Fragment f = this.getCurrentFragment();
            if (f instanceof ArticleRecentFragment && this.tabHost != null) {
                Fragment fragment = this.tabHost.getTabFragment(this.tabHost.getCurrentTab());
                if (fragment != null && fragment instanceof TabVideoFragment) {
                    ((TabVideoFragment) fragment).scrollCurrentFragment(3);
                }

            }
        }
    }

    public String getCurrentTabTag() {
        // Returns an empty string rather than null before the tab host is set up.
        return this.tabHost != null ? this.tabHost.getCurrentTabTag() : "";
    }

}
