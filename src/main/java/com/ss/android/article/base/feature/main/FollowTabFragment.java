/*
 * Runs the follow tab. It picks one of four screens (video feed, recommendation preview, login
 * prompt, loading error) from the login status and the fetched follow list, and it hosts a nested
 * FollowFragment feed. requestFollowData starts a FollowRequestTask that reports through the
 * WeakHandler to handleMessage. handleMessage calls onFollowDataChanged, which chooses the state
 * and caches the raw JSON in shared preferences. When offline, or on any other result,
 * loadCachedFollowList rebuilds the data from that cache. initFollowData must run before the first
 * switchState or request, because both rely on the account manager, the response object and the
 * handler that it creates.
 */
package com.ss.android.article.base.feature.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.AccountManager;
import com.ss.android.account.action.AccountListener;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.v2.view.SimpleAccountLoginView;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.concern.data.ConcernListResponse;
import com.ss.android.article.base.feature.concern.data.FollowRequestTask;
import com.ss.android.article.base.feature.concern.section.FollowFragment;
import com.ss.android.article.base.feature.feed.presenter.SubscribedVideoPgcManager;
import com.ss.android.article.base.feature.feed.viewholder.PgcUserPanel;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.SSCoordinatorLayout;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.util.ViewUtils;

import java.util.ArrayList;

public class FollowTabFragment extends BaseFragment implements WeakHandler.CollectionListener, AccountListener {
    private ViewGroup titleBar;
    private TextView rightText; // 标题右边文字
    private View videoContainer;
    AppBarLayout appBar;
    /**
     * Also read by FollowAppBarOffsetListener, which posts its runnable onto this view and skips
     * posting while it is null.
     */
    SSCoordinatorLayout contentLayout;
    FollowFragment feedFragment;
    private WeakHandler messageHandler;
    /**
     * Replaced by a new response object on every network request and handed to the
     * FollowRequestTask; handleMessage reads whatever object the field holds when the message
     * arrives.
     */
    private ConcernListResponse followData;
    private FollowRequestTask followLoader;
    private PgcUserPanel followPresenter;
    private NoConcernFollowPanel noConcernView; // 没有关注时，头部展示的推荐关注列表
    private AccountManager accountManager;
    private SimpleAccountLoginView loginView;
    /**
     * Read lazily from resources; 0 means it has not been loaded yet.
     */
    private int sectionHeight;
    private NoDataView noDataView;  // 加载无数据控件
    private View loginStub; // 登录视图的 ViewStub

    /**
     * -1 matches no state, so the first switchState call on each view always applies.
     */
    private int currentState = -1;

    /**
     * Start time of the last network request. reloadFollowData compares against it for its
     * 30-minute refresh rule.
     */
    private long lastLoadTime = 0;
    /**
     * onViewCreated already requests data, so the first onResume must not reload again.
     */
    private boolean firstResume = true;
    private boolean firstVisible = true;
    /**
     * Blocks overlapping requests. handleMessage clears it, and the offline path clears it
     * straight away.
     */
    private boolean loading = false;

    private long stayStart; // 开始逗留的时间
    static final int STATE_LOGGED_IN = 1;
    private static final int STATE_NOT_FOLLOW = 2;
    private static final int STATE_NOT_LOGIN = 3;
    private static final int STATE_LOADING_ERROR = 4;

    /**
     * Inflates the layout, whose root is the SSCoordinatorLayout, and caches the views that the
     * state switches toggle; the recommendation panel is created and bound here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_follow_fragment, container, false);

        appBar = (AppBarLayout) view.findViewById(R.id.tab_follow_fragment_app_bar);
        titleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
        rightText = (TextView) view.findViewById(R.id.right_text);
        noConcernView = new NoConcernFollowPanel(getActivity());
        noConcernView.bindViews(view.findViewById(R.id.no_concern_container));

        videoContainer = view.findViewById(R.id.video_fragment);
        contentLayout = (SSCoordinatorLayout) view;

        // The title bar is fetched as a RelativeLayout; only if it is also a CommonTitleBar is its
        // back button hidden and right_text read from inside it.
        if (titleBar instanceof CommonTitleBar) {
            final CommonTitleBar title = (CommonTitleBar) titleBar;
            title.setBackButtonVisibility(View.GONE);
            rightText = (TextView) title.findViewById(R.id.right_text);
        }
        titleBar.setClickable(true);

        // A 2dp translation Z lifts the title bar so it draws above the content.
        ViewCompat.setTranslationZ(titleBar, ViewUtils.dpToPx(2));
        return contentLayout;
    }

    /**
     * Order matters here. initFollowData must come before switchState, because STATE_LOGGED_IN
     * reaches ensureVideoFragment (which uses accountManager) and onTabRefresh (which uses the
     * handler and the response).
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rightText.setOnClickListener(rightTextClick);
        noConcernView.setOkClickListener(noConcernClick);

        layoutArrow();
        initOffsetListener();
        initFollowData();
        // currentState starts at -1, so this always applies, and its onTabRefresh already calls
        // requestFollowData. With a network, the call below then returns at once because loading
        // is still true. Offline, both calls read the cache.
        switchState(STATE_LOGGED_IN);
        refreshFollowList();
        requestFollowData();
    }

    private void initOffsetListener() {
        appBar.addOnOffsetChangedListener(new FollowAppBarOffsetListener(this));
    }

    /**
     * Runs after app bar offset changes. It acts only on a visible tab inside ArticleMainActivity
     * with hidden main tabs. The video must be full screen, tagged, with completion not shown and
     * media not hidden.
     */
    void scrollToVideoSection() {
        if (feedFragment != null && getUserVisibleHint() && videoContainer != null
                && getActivity() instanceof ArticleMainActivity) {
            final IVideoController videoController = feedFragment.getVideoController();
            if (videoController != null && !videoController.isCompletionShown() &&
                    videoController.getTag() != null && videoController.isFullScreen() &&
                    videoController.getMediaLayout() != null && !videoController.getMediaLayout().isMediaHidden()) {
                final ArticleMainActivity activity = (ArticleMainActivity) getActivity();
                if (!activity.isTabsVisible()) {
                    if (sectionHeight == 0) {
                        Resources res = getResources();
                        sectionHeight = res.getDimensionPixelSize(R.dimen.tab_follow_section_item_height);
                    }
                    // Example: a 48px section item with the video container's top at 120px gives a
                    // bottom margin of 168px.
                    activity.setDetailBottomMargin(sectionHeight + videoContainer.getTop());
                    feedFragment.updateListState(false, false);
                }
            }
        }
    }

    /**
     * Registers this fragment as an account listener, which onDestroy removes. It also seeds an
     * empty response and creates the WeakHandler that delivers loader results to handleMessage.
     */
    private void initFollowData() {
        accountManager = AccountManager.getInstance();
        accountManager.addListener(this);
        lastLoadTime = 0;
        followData = new ConcernListResponse(0, 1, 1, 0, 0);
        messageHandler = new WeakHandler(this);
    }

    // 关注列表有变化时调用
    private void onFollowDataChanged() {
        if (followData == null) {
            return;
        }
        // Follows with no login show the login prompt. A logged-in user gets the feed plus the
        // followed-user strip. No follows shows the recommendation preview.
        if (followData.hasFollowed) {
            if (accountManager == null || !accountManager.isLogin()) {
                switchState(STATE_NOT_LOGIN);
            } else {
                switchState(STATE_LOGGED_IN);
                refreshFollowList();
            }
        } else {
            switchState(STATE_NOT_FOLLOW);
        }
        // Only a first page (offset 0) that came from the network is cached. Data parsed from the
        // cache is marked fromCache, so coming back here never rewrites the cache.
        if (followData.offset == 0 && !followData.fromCache) {// 非缓存数据时，写入本地缓存
            Context context = BaseApplication.getInstance();
            SharedPreferences pref = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("sp_follow_list", followData.rawJson);
            editor.apply();
        }
    }

    /**
     * Every state sets the visibility of the same views: app bar, video container, recommendation
     * panel, right text, login view and no-data view. Asking for the current state again does
     * nothing, so re-entering STATE_LOGGED_IN does not run onTabRefresh twice.
     */
    private void switchState(int state) {
        if (currentState == state) {
            return;
        }

        // Set before the branch runs because onTabRefresh, reached from STATE_LOGGED_IN, checks
        // currentState.
        currentState = state;
        switch (state) {
            case STATE_LOGGED_IN:
                showVideoViews();
                UIUtils.setViewVisibility(noConcernView.getRootView(), View.GONE);
                UIUtils.setViewVisibility(rightText, View.VISIBLE);
                setLoginVisible(false);
                ensureVideoFragment();
                hideNoData();
                onTabRefresh();
                break;
            case STATE_NOT_FOLLOW:
                showRecommendPreview();
                UIUtils.setViewVisibility(videoContainer, View.GONE);
                UIUtils.setViewVisibility(appBar, View.GONE);
                UIUtils.setViewVisibility(rightText, View.GONE);
                setLoginVisible(false);
                hideNoData();
                break;
            case STATE_NOT_LOGIN:
                UIUtils.setViewVisibility(noConcernView.getRootView(), View.GONE);
                UIUtils.setViewVisibility(videoContainer, View.GONE);
                UIUtils.setViewVisibility(appBar, View.GONE);
                UIUtils.setViewVisibility(rightText, View.VISIBLE);
                setLoginVisible(true);
                hideNoData();
                break;
            case STATE_LOADING_ERROR:
                UIUtils.setViewVisibility(noConcernView.getRootView(), View.GONE);
                UIUtils.setViewVisibility(videoContainer, View.GONE);
                UIUtils.setViewVisibility(appBar, View.GONE);
                UIUtils.setViewVisibility(rightText, View.VISIBLE);
                setLoginVisible(false);
                showNoData();
                break;
            default:
                break;
        }
    }

    private void showVideoViews() {
        UIUtils.setViewVisibility(appBar, View.VISIBLE);
        UIUtils.setViewVisibility(videoContainer, View.VISIBLE);
    }

    /**
     * The panel is created and bound once per view. register() runs on every call.
     */
    private void refreshFollowList() {
        if (followPresenter == null) {
            followPresenter = new PgcUserPanel(getActivity());
            followPresenter.bindView(appBar);
        }
        followPresenter.register();
    }

    /**
     * Cache fallback, used offline and for any message other than 1005. It acts only when the
     * response holds no users, and it keeps the current rawJson as the default. With no cache and
     * no network it shows the loading-error state. With no cache but a network, nothing changes.
     */
    private void loadCachedFollowList() {
        if (followData.users == null || followData.users.size() <= 0) {
            Context context = BaseApplication.getInstance();
            SharedPreferences pref = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
            followData.rawJson = pref.getString("sp_follow_list", followData.rawJson);
            if (!TextUtils.isEmpty(followData.rawJson)) {
                followData.parseJson(followData.rawJson);
                followData.fromCache = true;
                onFollowDataChanged();
            } else if (!NetworkUtils2.isNetworkAvailable()) {
                switchState(STATE_LOADING_ERROR);
            }
        }
    }

    private void ensureVideoFragment() {
        // Created only while logged in. Once created, the same fragment is kept and never
        // committed again while this view lives.
        if (feedFragment == null && accountManager.isLogin()) {
            if (feedFragment == null) {
                final Bundle args = new Bundle();
                args.putString("category", "subv_user_follow");
                args.putBoolean("use_info_structure", false);
                args.putInt("category_article_type", 4);
                args.putInt("tab_type", 3);
                feedFragment = new FollowFragment();
                feedFragment.setArguments(args);
            }
            // replace() puts the feed into the video container under the tag "video".
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state; in that case the transaction can be lost if that state is restored.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.video_fragment, feedFragment, "video")
                    .commitAllowingStateLoss();
            feedFragment.onTabSelected(1);
        }
    }

    // 展示推荐关注列表（最多 6 个）
    private void showRecommendPreview() {
        UIUtils.setViewVisibility(noConcernView.getRootView(), View.VISIBLE);

        ArrayList presenters = new ArrayList<>();
        // Copies at most the first six users; with fewer users, all of them are passed, and an
        // empty list is passed as it is.
        for (int i = 0; i < 6 && i < followData.users.size(); i++) {
            presenters.add(followData.users.get(i));
        }
        noConcernView.setPgcUsers(presenters);
    }

    /**
     * Both listeners are created when the fields are initialized, and onViewCreated attaches them
     * to the panel's OK button and to the right text.
     */
    private View.OnClickListener noConcernClick = new NoConcernClickListener(this);

    private View.OnClickListener rightTextClick = new RecommendConcernClickListener(this);

    /**
     * Allows at most one request at a time, since loading stays true until handleMessage runs.
     * Online, it builds a new response, cancels any earlier task, starts a new task bound to that
     * response and the handler, and stamps lastLoadTime. Offline, it reads the cache
     * synchronously.
     */
    void requestFollowData() {
        if (loading) {
            return;
        }

        loading = true;
        final boolean network = NetworkUtils2.isNetworkAvailable();
        if (network) {
            followData = new ConcernListResponse(0, 1, 1, 0, 0);
            if (followLoader == null) {
                followLoader = new FollowRequestTask(messageHandler, followData);
            } else {
                followLoader.cancel();
                followLoader = new FollowRequestTask(messageHandler, followData);
            }
            lastLoadTime = System.currentTimeMillis();
            followLoader.start();
        } else {
            loadCachedFollowList();
            loading = false;
        }
    }

    /**
     * loading is cleared first, even if the fragment is destroyed, so later requests are never
     * blocked. A message with what 1005 updates the shared user list and re-evaluates the state;
     * every other value falls back to the cache.
     */
    @Override
    public void handleMessage(Message msg) {
        loading = false;
        if (isDestroyed() || followData == null) {
            return;
        }
        if (msg.what == 1005) {
            // The shared manager gets a copy of the list when follows exist and the list is
            // non-empty, and it is cleared when there are no follows. If follows exist but the
            // list is empty, it is left as it was.
            if (followData.hasFollowed && !CollectionUtils.isEmpty(followData.users))
                SubscribedVideoPgcManager.getInstance(getActivity()).setUsers(new ArrayList(followData.users));
            else if (!followData.hasFollowed)
                SubscribedVideoPgcManager.getInstance(getActivity()).clearUsers();
            onFollowDataChanged();
        } else {
            loadCachedFollowList();
        }
    }

    /**
     * Compares identity: true only when the listener is the current feed fragment, which includes
     * a null listener while no feed fragment exists (for example after onDestroyView).
     */
    public boolean isVideoFragment(MainTabListener listener) {
        return listener == feedFragment;
    }

    // 被底导选中时调用
    public void onBecomeVisible() {
        // Before the view exists, nothing happens, including the stay timer.
        if (isViewCreated()) {
            stayStart = System.currentTimeMillis();
            if (feedFragment != null) {
                feedFragment.onTabSelected(1);
            }
            // Goes through the override below, which also passes the hint on to the feed fragment.
            setUserVisibleHint(true);
        }
    }

    // 离开当前tab时调用
    public void onBecomeHidden() {
        // stayStart is 0 when no visit is open, so hiding the tab without an earlier
        // onBecomeVisible logs nothing.
        if (stayStart > 0) {
            recordStay(System.currentTimeMillis() - stayStart);
        }
        if (feedFragment != null) {
            feedFragment.onUnsetAsPrimaryPage(1);
        }
        setUserVisibleHint(false);
    }

    /**
     * Keeps the nested feed's visibility hint in step with this tab's; scrollToVideoSection also
     * checks this hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (feedFragment != null) {
            feedFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared only after this check; clearing it first would make the first resume
        // reload too.
        if (!firstResume) {
            reloadFollowData();
        }
        if (firstResume) {
            firstResume = false;
        }
    }

    /**
     * Runs on login or logout while the view exists. It adds the feed fragment if the user is now
     * logged in, then refetches so the response picks the state; login and loginState are not
     * read.
     */
    @Override
    public void onAccountRefresh(boolean login, int loginState) {
        if (isViewCreated()) {
            ensureVideoFragment();
            requestFollowData();
        }
    }

    /**
     * Does nothing while the login prompt is shown. Otherwise it refetches, which is a no-op if a
     * request is already running. In the logged-in state with an idle feed, it also reselects the
     * feed and expands the app bar.
     */
    public void onTabRefresh() {
        if (currentState == STATE_NOT_LOGIN) {
            return;
        }
        requestFollowData();
        if (currentState == STATE_LOGGED_IN &&
                feedFragment != null && !feedFragment.isLoading()) {
            feedFragment.onTabReselected(0);
            if (appBar != null) {
                appBar.setExpanded(true);
            }
        }
    }

    /**
     * With an empty shared user list, it simply refetches. Otherwise it picks the state from login
     * alone, rebinds the strip, and refetches only when more than 1,800,000 ms (30 minutes) have
     * passed since the last request; a lastLoadTime of 0 always passes that check.
     */
    private void reloadFollowData() {
        if (firstResume) {
            return;
        }
        final boolean modifyOrEmpty = SubscribedVideoPgcManager.getInstance(getActivity()).isUsersEmpty();
        if (modifyOrEmpty) {
            requestFollowData();
        } else {
            if (accountManager == null || !accountManager.isLogin()) {
                switchState(STATE_NOT_LOGIN);
            } else {
                switchState(STATE_LOGGED_IN);
                refreshFollowList();
            }
            if (System.currentTimeMillis() - lastLoadTime > 30 * 60 * 1000) {
                requestFollowData();
            }
        }
    }

    /**
     * Skips the first call the same way onResume does, tracked by its own flag.
     */
    public void onFirstVisibleRefresh() {
        if (!firstVisible) {
            reloadFollowData();
        }
        if (firstVisible) {
            firstVisible = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tab host makes a new view on each visit: its state, feed, strip, login and no-data
        // views are set up anew.
        if (followPresenter != null) {
            followPresenter.unregister();
        }
        followPresenter = null;
        feedFragment = null;
        loginStub = null;
        loginView = null;
        noDataView = null;
        currentState = -1;
    }

    /**
     * Closes any open visit and removes the account listener that initFollowData added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stayStart > 0) {
            recordStay(System.currentTimeMillis() - stayStart);
        }
        if (accountManager != null) {
            accountManager.removeListener(this);
        }
    }

    public void recordStay(long time) {
        // EX：topic_recommend:stay
        EventLogger.onEvent(getActivity(), "topic_recommend", "stay", time, 0);
        // Reset to 0 so that onBecomeHidden and onDestroy never both log the same visit.
        stayStart = 0;
    }

    /**
     * Gives arrow_layout an 88x72dp size and a shadow background, and pins the chevron and its
     * shadow to the parent's right edge; called once per view from onViewCreated.
     */
    private void layoutArrow() {
        final View arrowLayout = contentLayout.findViewById(R.id.arrow_layout);
        UIUtils.updateLayout(arrowLayout, (int) UIUtils.dip2Px(getContext(), 88),
                (int) UIUtils.dip2Px(getContext(), 72));
        arrowLayout.setBackgroundResource(R.drawable.add_shadow);

        final ImageView arrow = (ImageView) contentLayout.findViewById(R.id.arrow);
        arrow.setImageResource(R.drawable.material_ic_chevron_right);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        arrow.setLayoutParams(lp);
        arrow.setImageResource(R.drawable.material_ic_chevron_right);
        com.ss.android.article.base.utils.ViewUtils.setMargins(arrow, 0, 0,
                R.dimen.material_margin_right_16, 0);

        final View shadow = contentLayout.findViewById(R.id.arrow_shadow);
        lp = (RelativeLayout.LayoutParams) shadow.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        shadow.setLayoutParams(lp);
    }

    /**
     * Inflates the login view from its ViewStub the first time it must be shown; if the stub is
     * missing, it returns without changing any visibility.
     */
    private void setLoginVisible(boolean visible) {
        if (visible && loginView == null) {
            if (loginStub == null) {
                loginStub = findViewById2(R.id.simple_account_login_stub);
                if (loginStub == null) {
                    return;
                }
            }
            loginStub.setVisibility(View.VISIBLE);
            loginView = (SimpleAccountLoginView) findViewById2(R.id.simple_account_login_view);
            loginView.setSourcePosition(AccountLoginDialog.Source.FOLLOW, AccountLoginDialog.Position.FOLLOW_TAB);
            final ViewGroup.LayoutParams lp = loginView.getLayoutParams();
            // Places the login view below the title bar, but only when its parent lays it out with
            // RelativeLayout params.
            if (lp instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.BELOW, R.id.title_bar);
                loginView.setLayoutParams(lp);
            }
            loginView.setLoginTitle(getString(R.string.follow_login_tips));
            ViewCompat.setElevation(loginView, ViewUtils.dpToPx(5));
        }

        UIUtils.setViewVisibility(loginView, visible ? View.VISIBLE : View.GONE);
    }

    public void setHeaderVisible(boolean visible) {
        if (isViewCreated()) {
            if (visible) {
                UIUtils.setViewVisibility(appBar, View.GONE);
                UIUtils.setViewVisibility(titleBar, View.GONE);
            } else {
                UIUtils.setViewVisibility(appBar, View.VISIBLE);
                UIUtils.setViewVisibility(titleBar, View.VISIBLE);
            }
        }
    }

    private void hideNoData() {
        UIUtils.setViewVisibility(noDataView, View.GONE);
    }

    /**
     * Creates the no-data view on first use, with a retry listener, and gives it a top margin of
     * one title bar height so it starts below the bar. If creation returns null, nothing is shown;
     * otherwise the view is brought to the front.
     */
    private void showNoData() {
        if (noDataView == null) {
            noDataView = com.ss.android.article.base.utils.ViewUtils.createNoDataView(getView(),
                    new NoDataRetryClickListener(this));
            if (noDataView == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = noDataView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = getResources().getDimensionPixelSize(R.dimen
                        .title_bar_height);
                noDataView.setLayoutParams(layoutParams);
            }
        }

        noDataView.bringToFront();
        noDataView.setVisibility(View.VISIBLE);
    }
}
