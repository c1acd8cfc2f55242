/*
 * Drives the "mine" tab: a login-aware header, menu rows, a message badge, an event row built from
 * a JSON setting, and a horizontal history strip. onCreate gets the login service and registers
 * for bus events. onCreateView finds the views. onActivityCreated fills the activity, account and
 * settings fields, then binds the rows. Each onResume refreshes the header, runs the menu task and
 * requests history again. Callbacks from the account manager, the event bus and the history query
 * all check isViewCreated before touching views. onDestroy unregisters both the bus and the
 * account listener.
 */
package com.ss.android.article.base.feature.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.base.service.ServiceLocator;
import com.alvabex.marker.UgcFlag;
import com.ss.android.account.AccountManager;
import com.ss.android.account.action.AccountListener;
import com.ss.android.account.activity.AccountActivity2;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.helper.ThrottledClickListener;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.account.v2.AccountLoginService;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.digg.DiggActivity;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener;
import com.ss.android.article.base.feature.feed.presenter.FeedPresenter;
import com.ss.android.article.base.feature.history.HistoryAdapter;
import com.ss.android.article.base.feature.history.PlayHistoryActivity;
import com.ss.android.article.base.feature.message.MessageActivity;
import com.ss.android.article.base.feature.message.MessageDataSource;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.messagecount.NewMessageCountEvent;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;
import com.ss.android.article.base.ui.BadgeView;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.module.upload.UploadManager;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.AppConfig;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscribe;
import com.ss.android.ripple.compat.RippleCompat;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements AccountListener, ArticleQueryListener, FeedbackDialog.Callback {
    /**
     * Set in initServices from getActivity, so it is null before onActivityCreated. The click
     * handlers and the history query read it.
     */
    Activity activity;
    /**
     * Null until initServices runs. onDestroy checks it for null, but the click handlers assume it
     * is already set.
     */
    private AccountManager accountService;
    protected int mode = 0;
    private boolean firstResume = true;
    /**
     * Platform key kept from openAuthorize until the next onAccountRefresh, so the success event
     * can name the platform. It is then cleared.
     */
    private String loginPlatform = null;
    /**
     * Incremented by every loadHistory and sent as the query id. onArticleListReceived applies
     * only the reply whose id matches the current value.
     */
    int queryPage = 0;
    int loadCount = 0;
    protected final FeedPresenter feedPresenter = new FeedPresenter(this);
    /**
     * One instance is shared by every menu row and every login button bound in bindClickListeners.
     */
    private ThrottledClickListener accountListener = new MyPageClickListener(this);
    private View.OnClickListener loginClickListener = new MinePageFirstClickListener(this);
    /**
     * Shared by the avatar area and the write area of the logged-in header.
     */
    View.OnClickListener clickListener = new MinePageSecondClickListener(this);
    /**
     * Replaced by each accepted query result. It can become null if a result carries no cells.
     */
    List<CellRef> historyList;
    HistoryAdapter historyAdapter;
    AsyncImageView avatarView;
    TextView nameText;
    TextView descText;
    ImageView loginHeaderArrow;
    ImageView nameWriteButton;
    View loggedHeader;
    View unloggedHeader;
    View iphoneLoginLayout;
    View wechatLoginLayout;
    View qqLoginLayout;
    View sinaLoginLayout;
    RelativeLayout settingsLayout;
    View feedbackLayout;
    View messageLayout;
    BadgeView messageRedDot;
    View historyLayout;
    View historyContainer;
    View videoLayout;
    View eventLayout;
    View diggLayout;
    View offlineLayout;
    TextView offlineText;
    View offlineRedDot;
    TextView offlineCountText;
    RecyclerView historyRecycler;
    AsyncImageView eventArrow;
    TextView eventText;
    TextView eventGuideText;
    AsyncImageView eventBadge;
    View avatarLayout;
    View writeLayout;
    AppData settings;
    TextView rightText;
    AccountLoginService userService;
    OfflineCacheManager downloadService;
    /**
     * Null when the stored menu JSON is empty. refreshEvent then hides the event row.
     */
    private MineMenuList menuList;
    AppConfig offlineSettings;
    ViewGroup titleBar;

    /**
     * Looks up every view the fragment uses and wires the title bar, the history strip and the
     * header listeners. It does nothing on a null root. Visibility values are 0 for VISIBLE and 8
     * for GONE.
     */
    private void initTitleAndViews(View view) {
        int historyVisibility = 0;
        if (view != null) {
            boolean isEnabled = ServiceManager.getService(UgcFlag.class).isEnabled();
            this.titleBar = (RelativeLayout) view.findViewById(AppResources.IdRes.mine_page_title_bar);
            // The upload button is set up only when the title bar really is a CommonTitleBar. It
            // is shown only while the UGC flag service reports enabled.
            if (this.titleBar instanceof CommonTitleBar) {
                CommonTitleBar commonTitleBar = (CommonTitleBar) this.titleBar;
                commonTitleBar.setBackButtonVisibility(8);
                this.rightText = commonTitleBar.getRightText();
                this.rightText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(AppResources.DimenRes.corner_radius));
                UIUtils.updateLayoutMargin(this.rightText, 0, 0, 0, 0);
                this.rightText.setPadding(commonTitleBar.getResources().getDimensionPixelSize(AppResources.DimenRes.mine_page_padding_left), 0, commonTitleBar.getResources().getDimensionPixelSize(AppResources.DimenRes.activity_horizontal_margin), 0);
                this.rightText.setOnClickListener(new UploadClickListener(this));
                UIUtils.setViewVisibility(this.rightText, isEnabled ? 0 : 8);
            }
            this.loggedHeader = view.findViewById(AppResources.IdRes.my_page_header_logged);
            this.avatarView = (AsyncImageView) view.findViewById(AppResources.IdRes.material_new_mine_avatar);
            this.descText = (TextView) view.findViewById(AppResources.IdRes.new_mine_desc);
            this.nameText = (TextView) view.findViewById(AppResources.IdRes.new_mine_name);
            this.avatarLayout = view.findViewById(AppResources.IdRes.material_new_mine_avatar_layout);
            this.writeLayout = view.findViewById(AppResources.IdRes.new_mine_write_layout);
            this.nameWriteButton = (ImageView) view.findViewById(AppResources.IdRes.mine_name_write_btn);
            this.loginHeaderArrow = (ImageView) view.findViewById(AppResources.IdRes.my_login_header_right_image);
            this.unloggedHeader = view.findViewById(AppResources.IdRes.my_page_header_unlogin);
            this.iphoneLoginLayout = view.findViewById(AppResources.IdRes.login_iphone_layout);
            this.wechatLoginLayout = view.findViewById(AppResources.IdRes.login_wechat_layout);
            this.qqLoginLayout = view.findViewById(AppResources.IdRes.login_qq_layout);
            this.sinaLoginLayout = view.findViewById(AppResources.IdRes.login_sina_layout);
            this.settingsLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.settings_layout);
            this.feedbackLayout = view.findViewById(AppResources.IdRes.my_page_feedback_layout);
            this.messageLayout = view.findViewById(AppResources.IdRes.my_page_message_layout);
            this.messageRedDot = (BadgeView) view.findViewById(AppResources.IdRes.my_page_message_red_dot);
            this.historyLayout = view.findViewById(AppResources.IdRes.my_page_history_layout);
            this.historyContainer = view.findViewById(AppResources.IdRes.my_page_history_recyclerview_layout);
            this.historyRecycler = (RecyclerView) view.findViewById(AppResources.IdRes.my_page_history_recyclerview);
            this.videoLayout = view.findViewById(AppResources.IdRes.my_page_video_layout);
            this.eventLayout = view.findViewById(AppResources.IdRes.my_page_event_layout);
            this.eventText = (TextView) view.findViewById(AppResources.IdRes.my_page_event_tv);
            this.eventArrow = (AsyncImageView) view.findViewById(AppResources.IdRes.my_page_event_right_arrow);
            this.eventBadge = (AsyncImageView) view.findViewById(AppResources.IdRes.my_page_event_badge);
            this.eventGuideText = (TextView) view.findViewById(AppResources.IdRes.my_page_event_guide_tv);
            this.diggLayout = view.findViewById(AppResources.IdRes.my_page_digg_layout);
            this.offlineLayout = view.findViewById(AppResources.IdRes.my_page_offline_layout);
            this.offlineRedDot = view.findViewById(AppResources.IdRes.my_page_offline_red_dot);
            this.offlineCountText = (TextView) view.findViewById(AppResources.IdRes.my_page_offline_count);
            this.offlineText = (TextView) view.findViewById(AppResources.IdRes.my_page_offline_tv);
            // The my-video row follows the same UGC flag as the upload button.
            UIUtils.setViewVisibility(this.videoLayout, isEnabled ? 0 : 8);
            this.offlineSettings = ServiceManager.getService(AppConfig.class);
            // The row label reads "download" or "offline" depending on the app config mode.
            if (this.offlineSettings.isVideoOfflineToDownload()) {
                this.offlineText.setText(getString(AppResources.StringRes.mine_item_download));
            } else {
                this.offlineText.setText(getString(AppResources.StringRes.mine_item_offline));
            }
            View historyView = this.historyContainer;
            // The container's visibility is decided from whatever list existed before
            // initHistoryList swaps in a new empty one. On first creation the list is null, so the
            // strip starts hidden until onArticleListReceived shows it.
            if (this.historyList == null || this.historyList.size() == 0) {
                historyVisibility = 8;
            }
            UIUtils.setViewVisibility(historyView, historyVisibility);
            initHistoryList();
            this.loggedHeader.setOnClickListener(this.loginClickListener);
            this.avatarLayout.setOnClickListener(this.clickListener);
            this.writeLayout.setOnClickListener(this.clickListener);
        }
    }

    /**
     * Orientation 0 is horizontal. The adapter is built on a fresh empty list, and later results
     * reach it through setItems.
     */
    void initHistoryList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(0);
        this.historyRecycler.setLayoutManager(linearLayoutManager);
        this.historyList = new ArrayList<>();
        this.historyAdapter = new HistoryAdapter(getContext(), this.historyList);
        this.historyRecycler.setAdapter(this.historyAdapter);
    }

    void onUploadClick() {
        // Logs the click with position "mine", then starts the upload flow tagged as coming from
        // the mine tab.
        EventLogger.onEvent(this.activity, "upload_button", "click", 0L, 0L, JsonUtils.build("position", "mine"));
        UploadManager.getInstance().startUpload(getActivity(), AccountLoginDialog.Position.MINE_TAB);
    }

    /**
     * Needs initTitleAndViews to have run, because every one of these views is dereferenced
     * without a null check.
     */
    public void bindClickListeners() {
        this.settingsLayout.setOnClickListener(this.accountListener);
        this.feedbackLayout.setOnClickListener(this.accountListener);
        this.messageLayout.setOnClickListener(this.accountListener);
        this.historyLayout.setOnClickListener(this.accountListener);
        this.videoLayout.setOnClickListener(this.accountListener);
        this.diggLayout.setOnClickListener(this.accountListener);
        this.offlineLayout.setOnClickListener(this.accountListener);
        this.iphoneLoginLayout.setOnClickListener(this.accountListener);
        this.wechatLoginLayout.setOnClickListener(this.accountListener);
        this.qqLoginLayout.setOnClickListener(this.accountListener);
        this.sinaLoginLayout.setOnClickListener(this.accountListener);
    }

    /**
     * Only the first parsed menu item is shown. The row is hidden when the list is missing or
     * empty, and a new click listener is attached on each call.
     */
    private void refreshEvent() {
        if (this.menuList == null || this.menuList.items.isEmpty()) {
            this.eventLayout.setVisibility(8);
            return;
        }
        this.eventLayout.setVisibility(0);
        MineMenuItem mineMenuItem = this.menuList.items.get(0);
        ImageUtils.bindImage(this.eventArrow, new ImageInfo(mineMenuItem.iconUrl, null));
        this.eventText.setText(mineMenuItem.name);
        bindEventItem(mineMenuItem);
        this.eventLayout.setOnClickListener(new EventClickListener(this, mineMenuItem));
    }

    public void onSettingClick() {
        // Does nothing when the fragment is detached, so no tracking event is sent either.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            trackTab("setting");
            BaseSettingActivity.start(activity, "news");
        }
    }

    public void onFeedbackClick() {
        trackTab("feedback");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new FeedbackDialog(activity, this).open(false);
        }
    }

    void onMessageClick() {
        startActivity(new Intent(getContext(), MessageActivity.class));
    }

    public void onHistoryClick() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            EventLogger.onEvent(this.activity, "history_tab", "enter");
            startActivity(new Intent(activity, PlayHistoryActivity.class));
        }
    }

    public void onDiggClick() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            EventLogger.onEvent(this.activity, "like_tab", "enter");
            startActivity(new Intent(activity, DiggActivity.class));
        }
    }

    /**
     * The offline service is looked up lazily in case initServices did not find it. Without it,
     * the click does nothing.
     */
    public void onOfflineClick() {
        if (this.downloadService == null) {
            this.downloadService = ServiceManager.getService(OfflineCacheManager.class);
        }
        if (this.downloadService != null) {
            // A null cache name aborts with the offline_sd_disable toast, before any login check.
            if (this.downloadService.getCacheName() == null) {
                ToastUtils.showToast(BaseApplication.getInstance(), AppResources.StringRes.offline_sd_disable);
                return;
            }
            try {
                if (this.accountService.isLogin()) {
                    EventLogger.onEvent(this.activity, "cache_tab", "enter");
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        startActivity(new Intent(activity, this.downloadService.getServiceClass()));
                        UIUtils.setViewVisibility(this.offlineRedDot, 8);
                        // Tip state 2 is the one that shows the red dot (see showOfflineRedDot).
                        // Moving it to 3 after a visit keeps the dot from returning on the next
                        // refresh.
                        if (this.settings.getOfflineTipState() == 2) {
                            this.settings.setOfflineTipState(3);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // A logged-out user gets the download login dialog, and its callback is handed
                // this fragment.
                this.accountService.showLoginDialogWithCallback(this.activity, AccountLoginDialog.Source.DOWNLOAD, AccountLoginDialog.Position.MINE_TAB, null, new CacheTabLoginCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.userService = ServiceLocator.getService(AccountLoginService.class);
        // Paired with EventBus.unregister in onDestroy. Without that pairing, the bus would keep
        // delivering to a destroyed fragment.
        EventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ThemeUtils.getResId(AppResources.LayoutRes.material_my_page), container, false);
        initTitleAndViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before setupContent, because refreshEvent reads menuList and bindEventItem
        // reads settings, and both are filled here.
        initServices();
        setupContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.firstResume) {
            this.firstResume = false;
        }
        // Runs on every resume, so a login made on another screen or a new history entry shows up
        // when the tab returns.
        refreshLoginState();
        loadMenu();
        loadHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        if (this.accountService != null) {
            this.accountService.removeListener(this);
        }
    }

    private void initServices() {
        this.activity = getActivity();
        this.accountService = AccountManager.getInstance();
        this.settings = AppData.getInstance();
        this.accountService.addListener(this);
        // An empty setting leaves menuList null rather than an empty list.
        this.menuList = MineMenuList.parse(this.settings.getVideoMineItems());
        // Seeds the message badge from the data source's current value instead of waiting for the
        // next bus event. This is safe to call here because the view already exists.
        onNewCommentCountChanged(ServiceManager.getService(MessageDataSource.class).getData());
        if (this.downloadService == null) {
            this.downloadService = ServiceManager.getService(OfflineCacheManager.class);
        }
    }

    private void setupContent() {
        refreshEvent();
        bindClickListeners();
        hideViews();
    }

    /**
     * Passes false to RippleCompat for five rows. The feedback, offline and event rows are left as
     * they are.
     */
    private void hideViews() {
        RippleCompat.setBackground(this.messageLayout, false);
        RippleCompat.setBackground(this.settingsLayout, false);
        RippleCompat.setBackground(this.videoLayout, false);
        RippleCompat.setBackground(this.historyLayout, false);
        RippleCompat.setBackground(this.diggLayout, false);
    }

    @Override
    public void onAccountRefresh(boolean isLogin, int messageResId) {
        if (isViewCreated()) {
            if (this.accountService.isLogin()) {
                // Success events exist only for QQ zone, Weibo and WeChat. A mobile login gets no
                // success event, though openAuthorize logs its start.
                if ("qzone_sns".equals(this.loginPlatform)) {
                    trackTab("login_qzone_success");
                } else if ("sina_weibo".equals(this.loginPlatform)) {
                    trackTab("login_sina_success");
                } else if ("weixin".equals(this.loginPlatform)) {
                    trackTab("login_weixin_success");
                }
            }
            // Cleared whether or not the login succeeded, so a later unrelated refresh cannot
            // report a stale platform.
            this.loginPlatform = null;
            refreshLoginState();
        }
    }

    private void refreshLoginState() {
        if (this.accountService != null && isViewCreated()) {
            if (this.accountService.isLogin()) {
                UIUtils.setViewVisibility(this.loggedHeader, 0);
                UIUtils.setViewVisibility(this.unloggedHeader, 8);
                this.avatarView.setImage(new Image(this.accountService.getAvatarUrl()));
                this.nameText.setText(this.accountService.getUserName());
                // Falls back to lazy_desc when the description is null or only whitespace. For
                // example, "  " trims to empty, so lazy_desc is shown.
                this.descText.setText((this.accountService.getUserDescription() == null || StringUtils.isEmpty(this.accountService.getUserDescription().trim())) ? getString(AppResources.StringRes.lazy_desc) : this.accountService.getUserDescription());
                this.nameWriteButton.setImageDrawable(DrawableUtils.getDrawable(this.activity, AppResources.DrawableRes.material_ic_border_color_black));
                this.loginHeaderArrow.setImageDrawable(DrawableUtils.getDrawable(this.activity, AppResources.DrawableRes.material_ic_chevron_right_black));
                return;
            }
            UIUtils.setViewVisibility(this.loggedHeader, 8);
            UIUtils.setViewVisibility(this.unloggedHeader, 0);
        }
    }

    /**
     * Only shows the dot and never hides it. Hiding happens in onOfflineClick.
     */
    private void showOfflineRedDot() {
        if (this.settings != null && this.settings.getOfflineTipState() == 2) {
            UIUtils.setViewVisibility(this.offlineRedDot, 0);
        }
    }

    void onSignInClick() {
        // A logged-in user goes to the account screen with animation and swipe extras. Otherwise
        // the sign-in login dialog is shown.
        if (this.accountService.isLogin()) {
            Intent intent = new Intent(this.activity, AccountActivity2.class);
            intent.putExtra("use_anim", true);
            intent.putExtra("use_swipe", true);
            intent.putExtra("from", "mine_page");
            startActivity(intent);
            return;
        }
        this.accountService.showLoginDialog(this.activity, AccountLoginDialog.Source.SIGN_IN, AccountLoginDialog.Position.MINE_TAB);
    }

    void onUgcClick() {
        if (this.accountService.isLogin()) {
            UgcActivity.start(getContext(), this.accountService.getUserId(), "mine");
            return;
        }
        // The login callback differs per entry point: LoginRefreshCallback here,
        // LoginReloadCallback for video, CacheTabLoginCallback for offline.
        this.accountService.showLoginDialogWithCallback(getActivity(), AccountLoginDialog.Source.OTHERS, AccountLoginDialog.Position.MINE_TAB, null, new LoginRefreshCallback(this));
    }

    void onVideoClick() {
        if (this.accountService.isLogin()) {
            EventLogger.onEvent(getContext(), "my_video_tab", "enter");
            Intent intent = new Intent(this.activity, MineVideoActivity.class);
            this.activity.startActivity(intent);
            return;
        }
        this.accountService.showLoginDialogWithCallback(getActivity(), AccountLoginDialog.Source.MY_VIDEO, AccountLoginDialog.Position.MINE_TAB, null, new LoginReloadCallback(this));
    }

    void openAuthorize(String platform) {
        Context activity = getActivity();
        if (activity != null) {
            // Saved before the authorize screen starts, so onAccountRefresh can attribute the
            // login. Nothing is saved if the fragment is detached.
            this.loginPlatform = platform;
            if ("qzone_sns".equals(this.loginPlatform)) {
                trackTab("login_qzone");
            } else if ("sina_weibo".equals(this.loginPlatform)) {
                trackTab("login_sina");
            } else if ("mobile".equals(this.loginPlatform)) {
                trackTab("login_mobile");
            } else if ("weixin".equals(this.loginPlatform)) {
                trackTab("login_weixin");
            }
            Intent intent = new Intent(activity, AuthorizeActivity.class);
            intent.putExtra("platform", platform);
            activity.startActivity(intent);
        }
    }

    void trackTab(String label) {
        EventLogger.onEvent(getActivity(), "mine_tab", label);
    }

    public void onRefresh() {
        showOfflineRedDot();
        loadMenu();
    }

    void trackRegister() {
        // The extra ends up as {"source": SIGN_IN's source, "position": MINE_TAB's position}.
        JSONObject extra = JsonUtils.append(JsonUtils.build("source", AccountLoginDialog.Source.SIGN_IN.source), new String[]{"position", AccountLoginDialog.Position.MINE_TAB.position});
        EventLogger.onEvent(getActivity(), "register_new", "mine_to_login", 0L, 0L, extra);
    }

    public void onFeedStart() {
    }

    /**
     * Saves the refresh time and persists the settings, but only while the view exists and the
     * settings are loaded.
     */
    public void onFeedRefresh() {
        if (isViewCreated() && this.settings != null) {
            this.settings.setLastRefreshTime(System.currentTimeMillis());
            this.settings.saveData();
        }
    }

    @Subscribe
    public void onNewCommentCountChanged(NewMessageCountEvent newMessageCountEvent) {
        if (isViewCreated() && newMessageCountEvent != null) {
            if (Logger.debug()) {
                Logger.d("MineFragment", "onNewCommentCountChanged:" + newMessageCountEvent);
            }
            if (this.messageRedDot != null) {
                this.messageRedDot.setCount(newMessageCountEvent.getTotalCount());
            }
        }
    }

    private void bindEventItem(MineMenuItem mineMenuItem) {
        // The badge and guide are hidden only when the last click is strictly newer than the
        // item's updateTime. With a last click of 1700 and an updateTime of 1600 they stay hidden.
        // At equal values they are shown again.
        if (Long.valueOf(this.settings.getVideoMineItemsLastClick()).longValue() > mineMenuItem.updateTime) {
            UIUtils.setViewVisibility(this.eventBadge, 8);
            UIUtils.setViewVisibility(this.eventGuideText, 8);
            return;
        }
        ImageUtils.bindImage(this.eventBadge, new ImageInfo(mineMenuItem.badgeUrl, null));
        this.eventGuideText.setText(mineMenuItem.subDesc);
        int badgeVisibility;
        AsyncImageView badgeView = this.eventBadge;
        // Each view is shown only when its own field is non-empty, so a guide text can appear
        // without a badge.
        if (StringUtils.isEmpty(mineMenuItem.badgeUrl)) {
            badgeVisibility = 8;
        } else {
            badgeVisibility = 0;
        }
        UIUtils.setViewVisibility(badgeView, badgeVisibility);
        UIUtils.setViewVisibility(this.eventGuideText, StringUtils.isEmpty(mineMenuItem.subDesc) ? 8 : 0);
        // Without a badge the guide text is pinned to the right edge
        if (this.eventBadge.getVisibility() == 8 && this.eventGuideText.getVisibility() == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(11, -1);
            layoutParams.addRule(15, -1);
            layoutParams.addRule(1, AppResources.IdRes.my_page_event_tv);
            this.eventGuideText.setLayoutParams(layoutParams);
            this.eventGuideText.setGravity(5);
            UIUtils.updateLayoutMargin(this.eventGuideText, 0, 0, ViewUtils.dpToPx(36.0f), 0);
        }
    }

    public void loadMenu() {
        // A new task is started on each call, from onResume and from onRefresh.
        new OfflineCountTask(this).start();
    }

    /**
     * The id is bumped before the request, so each request carries a new id and any earlier reply
     * still in flight becomes stale.
     */
    public void loadHistory() {
        this.queryPage++;
        ArticleQueryObj articleQueryObj = new ArticleQueryObj(this.queryPage, false, 6, 0, 20, false, 0, "");
        new ArticleQueryTask(this.activity, this.feedPresenter, articleQueryObj).start();
    }

    @Override
    public void onArticleListReceived(boolean success, ArticleQueryObj articleQueryObj) {
        int historyVisibility = 0;
        // Stale replies are dropped. If two resumes send ids 3 and 4, a late reply for 3 is
        // ignored. A matching reply is applied whether or not success is true.
        if (isViewCreated() && articleQueryObj != null && articleQueryObj.queryId == this.queryPage) {
            this.historyList = articleQueryObj.cellRefs;
            if (!(this.historyAdapter == null || this.historyList == null)) {
                this.historyAdapter.setItems(this.historyList);
            }
            View view = this.historyContainer;
            // A null or empty result hides the strip. Any cells make it visible.
            if (this.historyList == null || this.historyList.size() == 0) {
                historyVisibility = 8;
            }
            UIUtils.setViewVisibility(view, historyVisibility);
        }
    }

    @Override
    public void onQueryStart(ArticleQueryObj articleQueryObj) {
    }
}
