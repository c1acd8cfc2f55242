/*
 * Shows a user's video list, either the signed-in user's own videos in MineVideoActivity or a
 * profile page in UgcActivity, with the profile header drawn by a UgcPgcHeaderFragment above it.
 * onActivityCreated works out the user id, builds the adapter, the header views and the error
 * view, and loads any local uploads. onResume, onPrepare and pull-to-refresh then call
 * refreshContent, which starts an ArticleQueryTask. Its reply comes back to onArticleListReceived,
 * which merges the items, pins upload cells at the top and updates the empty state. Upload
 * progress arrives over EventBus in onReceiveUgcUploadData, which edits the same items list and
 * uploadItems.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.base.service.ServiceLocator;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.account.AccountData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.action.ActionConfig;
import com.ss.android.ad.model.RefreshAd;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.info.UgcActionInfo;
import com.ss.android.article.base.feature.app.ArticleMerger;
import com.ss.android.article.base.feature.detail.presenter.CommentPresenter;
import com.ss.android.article.base.feature.detail2.DetailIntentProvider;
import com.ss.android.article.base.feature.detail2.widget.DetailErrorView;
import com.ss.android.article.base.feature.feed.activity.BaseArticleListFragment;
import com.ss.android.article.base.feature.feed.presenter.QueryEventHelper;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.feed.presenter.FeedPresenter;
import com.ss.android.article.base.feature.feed.presenter.SubscribedVideoPgcManager;
import com.ss.android.article.base.feature.feedlist.FeedAdapter;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.mine.MineVideoActivity;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.subscribe.manager.SubscribeManager;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.TransitionUtils;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.bus.model.VideoUploadModel;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.NumberUtils;
import com.ss.android.common.util.SpannableBuilder;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscribe;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.util.ArrayUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.article.common.module.upload.UploadManager;
import com.ss.android.article.base.utils.perf.PerfTracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * onArticleListReceived and onQueryStart are the ArticleQueryListener callbacks. The FeedPresenter
 * built in the constructor passes the query replies to them.
 */
public class UgcVideoListFragment extends BaseArticleListFragment implements WeakHandler.CollectionListener, ArticleQueryListener {

    /**
     * Built once with this fragment and shared by the CommentPresenter and by every
     * ArticleQueryTask this page starts.
     */
    protected final FeedPresenter presenter;
    private LayoutInflater inflater;
    /**
     * The root view returned by the base class. initErrorView adds the error view to it only when
     * it is a ViewGroup.
     */
    private View rootView5;
    /**
     * Login state at the time of the last load. onResume reloads when the current state differs.
     */
    protected boolean cachedLoginState;
    /**
     * The AppData singleton, assigned in initManagers. onResume reads it without a null check, so
     * onActivityCreated must run first.
     */
    private AppData articleManager2;
    /**
     * Cells made from local video uploads, newest first. They are re-inserted at the head of items
     * after each reply and each upload event, so they stay pinned above the feed.
     */
    private List<CellRef> uploadItems;
    /**
     * The AppData last-read-refresh value seen at the last reload. It starts at -1 and onResume
     * compares it against the current value.
     */
    protected long lastSyncTime;
    /**
     * The target time for scrollToRepinPosition. Only a positive value has an effect, and it is
     * reset to -1 after every reply.
     */
    private long repinTime = -1;
    protected boolean firstLoad;
    public boolean itemClicked;
    /**
     * Set to 1 when handleItemAction opens a detail page, so the next onResume keeps the list
     * instead of reloading. onResume sets it back to 0.
     */
    private int detailOpened;
    private TextView descriptionText;
    private VideoActionHelper actionHelper;
    private PgcUser pgcUser;
    private UgcPgcHeaderFragment ugcFragment;
    /**
     * The id of the latest query. refreshContent increments it for each request, and only a reply
     * whose queryId equals it is applied.
     */
    protected int pageIndex;
    private SubscribeManager subscribeManager;
    private DetailErrorView errorView;
    /**
     * True means the next reply replaces the list; false means it is appended as load-more.
     * Starting true makes the first query a full refresh.
     */
    protected boolean isRefreshing;
    /**
     * The user whose videos are listed. It stays 0 when onActivityCreated finds no source for it.
     */
    private long ugcUserId;
    private boolean isSelfPage;
    /**
     * The last type passed to reportRefresh. When non-empty it is attached to the load_status
     * events.
     */
    private String refreshType;
    public CellRef currentItem;
    /**
     * An empty header row whose height matches the overlaid profile header, so the first video
     * starts below that header.
     */
    private View headerSpacer;
    private View descriptionLayout;
    /**
     * Used both by the error view's retry tap and by the retry button of the no-network state.
     */
    private View.OnClickListener retryClickListener;

    public UgcVideoListFragment() {
        // The page starts in refresh mode, so its first query replaces the list rather than
        // appending to it.
        this.isRefreshing = true;
        this.ugcUserId = 0L;
        this.isSelfPage = false;
        this.firstLoad = true;
        this.cachedLoginState = false;
        this.lastSyncTime = -1L;
        this.presenter = new FeedPresenter(this);
        this.retryClickListener = new LoginGuardClickListener(this);
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutRes.ugc_video_fragment;
    }

    /**
     * The list type of this page, the same one the adapter and the detail intent get: 11 on
     * MineVideoActivity, 10 on the user's own UgcActivity page, 8 on other users' pages.
     */
    @Override
    protected int getFeedType() {
        if (this.getActivity() instanceof MineVideoActivity) {
            return 11;
        } else if (this.getActivity() instanceof UgcActivity) {
            return this.isSelfPage ? 10 : 8;
        }
        // Any other host activity gets -1.
        return -1;
    }

    /**
     * The base list redrew its rows. The empty state of this page is its error view, which
     * refreshEmptyState updates after each load, so only the base hook runs here.
     */
    @Override
    protected void onListUpdated() {
        // updateEmptyState is overridden further down with an empty body, so this call has no
        // effect on this page.
        this.updateEmptyState();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view and the inflater are kept for onActivityCreated, which inflates the
        // description header and attaches the error view to this root.
        this.rootView5 = super.onCreateView(layoutInflater, container, savedInstanceState);
        this.inflater = layoutInflater;
        return this.rootView5;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lets onReceiveUgcUploadData get upload events. onDestroy unregisters
        // it.
        EventBus.register(this);
        PerfTracker tracker = PerfTracker.getInstance();
        // This timing is finished in onArticleListReceived after a successful reply that is not
        // closed out.
        tracker.start("ugc_list");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh is only available on the MineVideoActivity page; profile pages disable
        // it and hide the refreshing view.
        if (!(this.getActivity() instanceof MineVideoActivity)) {
            this.pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            this.pullRefreshView.setShowViewWhileRefreshing(false);
        }

        // The user id comes from the first source that matches. A UgcActivity intent with a
        // positive bundle_ugc_id comes first, then the signed-in user on MineVideoActivity, then a
        // serialized PgcUser when bundle_source is "feed". If none match, the id stays 0.
        if (this.getActivity() instanceof UgcActivity
                && this.getActivity().getIntent() != null
                && this.getActivity().getIntent().getLongExtra("bundle_ugc_id", 0L) > 0L) {
            this.ugcUserId = this.getActivity().getIntent().getLongExtra("bundle_ugc_id", 0L);
        } else if (this.getActivity() instanceof MineVideoActivity) {
            this.ugcUserId = AccountData.getInstance().getUserId();
        } else if (this.getActivity().getIntent() != null &&
                "feed".equals(this.getActivity().getIntent().getStringExtra("bundle_source"))) {
            this.pgcUser = (PgcUser) this.getActivity().getIntent().getSerializableExtra("bundle_ugc_user");
            this.ugcUserId = this.pgcUser != null ? this.pgcUser.id : 0L;
        }

        // isSelfPage picks the list type 10 over 8, the empty-state text and the dialog mode, so
        // it has to be set before any of them are used.
        this.isSelfPage = this.ugcUserId == AccountData.getInstance().getUserId();
        // This must run before the adapter is built, because the adapter is given the actionConfig
        // created here.
        this.initPresenters();
        int listType = -1;
        String pageLabel = "";
        if (this.getActivity() instanceof MineVideoActivity) {
            listType = 11;
            pageLabel = "__mine_video__";
        } else if (this.getActivity() instanceof UgcActivity) {
            listType = this.isSelfPage ? 10 : 8;
            pageLabel = "__pgc__";
        }

        // listType and pageLabel are chosen by the same host-activity test as getFeedType, so the
        // adapter and the detail intent agree on the list type.
        this.feedAdapter = new FeedAdapter(this.activityContext, this, this.feedTimer, (BaseActivity) this.getActivity(),
                                       listType, this.tipView, this.actionConfig, pageLabel, false, this.recyclerView);
        ViewUtils.setBottomPadding(this.recyclerView, 48);
        this.bindAdapter();
        int headerHeight = 0;
        // The spacer height comes from the header fragment tagged "tag_ugc_fragment". Without that
        // fragment the height stays 0 and the spacer takes no space.
        if (this.getFragmentManager() != null
                && this.getFragmentManager().findFragmentByTag("tag_ugc_fragment") instanceof UgcPgcHeaderFragment) {
            this.ugcFragment = (UgcPgcHeaderFragment) this.getFragmentManager().findFragmentByTag("tag_ugc_fragment");
            if (this.ugcFragment != null) {
                headerHeight = this.ugcFragment.calcHeaderHeight();
            }
        }

        this.headerSpacer = new View(this.activityContext);
        // A width of -1 is MATCH_PARENT.
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(-1, headerHeight);
        this.headerSpacer.setLayoutParams(p);
        View header = this.inflater.inflate(AppResources.LayoutRes.new_pgc_header, null);
        this.descriptionText = (TextView) header.findViewById(AppResources.IdRes.pgc_description_text);
        this.descriptionLayout = header.findViewById(AppResources.IdRes.pgc_description_layout);
        // The play, share and like line is hidden on MineVideoActivity. On profile pages
        // updateCountText decides whether it is shown.
        UIUtils.setViewVisibility(header, !(this.getActivity() instanceof MineVideoActivity) ? View.VISIBLE : View.GONE);
        // The spacer goes first and the description header second. sendDislikeLog and
        // scrollToRepinPosition add getHeaderViewsCount to item indexes to skip both rows.
        this.recyclerView.addHeaderView(this.headerSpacer);
        this.recyclerView.addHeaderView(header);
        this.onPrepare();
        this.pullRefreshView.setOnRefreshListener(new PullRefreshListener(this));
        if (this.getActivity() instanceof MineVideoActivity) {
            this.recyclerView.addItemDecoration(new HeaderSpacingDecoration(this, 0, 0, 0, 0));
        }

        this.loading = false;
        // Caching the login state here keeps the first onResume from treating the current state as
        // a change.
        this.cachedLoginState = this.accountManager.isLogin();
        // The error view is created and then put into its loading state (hideErrorView calls
        // showLoading) until the first reply sets its final state.
        this.initErrorView();
        this.hideErrorView();
        // initManagers creates uploadItems, and loadPendingUploads then fills it, so the order of
        // these two calls matters.
        this.initManagers();
        this.loadPendingUploads();
    }

    private void initPresenters() {
        this.actionConfig = new ActionConfig(this.activityContext);
        // The comment presenter shares this fragment's FeedPresenter and the ActionConfig created
        // on the previous line.
        this.commentPresenter = new CommentPresenter((BaseActivity) this.getActivity(),
                ItemType.ARTICLE, this.presenter, this.actionConfig, "xiangping");
    }

    /**
     * Builds the coloured summary line under the header from three counts. The numbers come from
     * UgcPgcHeaderFragment.formatCount as a value part and a unit part, and both are drawn in the
     * like-count colour.
     */
    public void updateCountText(long viewCount, long likeCount, long shareCount) {
        if (this.getContext() == null || this.descriptionText == null
                || this.descriptionLayout == null) {
            return;
        }

        // The line is shown only when the view count is at least 9999 and the share count at least
        // 99. For example, 12000 views, 150 shares and 50 likes give the play part and the share
        // part, and the like part is left out.
        if (viewCount < 9999L || shareCount < 99L) {
            UIUtils.setViewVisibility(this.descriptionLayout, View.GONE);
            return;
        }

        UIUtils.setViewVisibility(this.descriptionLayout, View.VISIBLE);
        int orangeColor = ContextCompat.getColor(this.getContext(),
                AppResources.ColorRes.pgc_like_count_color);
        SpannableBuilder spannableBuilder = new SpannableBuilder("视频");
        Pair valueAndChar;
        if (viewCount >= 9999L) {
            valueAndChar = UgcPgcHeaderFragment.formatCount(viewCount);
            spannableBuilder.append("被播放")
                    .appendSpan((CharSequence) valueAndChar.first, new ForegroundColorSpan(orangeColor))
                    .appendSpan((CharSequence) valueAndChar.second, new ForegroundColorSpan(orangeColor))
                    .append("次");
        }

        if (shareCount >= 99L) {
            // Getting past the early return already needs viewCount of at least 9999, so this
            // separator is always added.
            if (viewCount >= 9999L) {
                spannableBuilder.append(" · ");
            }

            valueAndChar = UgcPgcHeaderFragment.formatCount(shareCount);
            spannableBuilder.append("被分享")
                    .appendSpan((CharSequence) valueAndChar.first, new ForegroundColorSpan(orangeColor))
                    .appendSpan((CharSequence) valueAndChar.second, new ForegroundColorSpan(orangeColor))
                    .append("次");
        }

        if (likeCount >= 99L) {
            // For the same reason this condition is always true here, and a separator always comes
            // before the like part.
            if (viewCount >= 9999L || shareCount > 99L) {
                spannableBuilder.append(" · ");
            }

            valueAndChar = UgcPgcHeaderFragment.formatCount(likeCount);
            spannableBuilder.append("获")
                    .appendSpan((CharSequence) valueAndChar.first, new ForegroundColorSpan(orangeColor))
                    .appendSpan((CharSequence) valueAndChar.second, new ForegroundColorSpan(orangeColor))
                    .append("喜欢");
        }

        this.descriptionText.setText(spannableBuilder);
    }

    /**
     * Scrolls the list so the first feed row, the one right after the header views, sits at the
     * top with no offset.
     */
    public void sendDislikeLog() {
        if (this.recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int headerViewsCount = this.recyclerView.getHeaderViewsCount();
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(headerViewsCount, 0);
            }
        }
    }

    private void initManagers() {
        // Nothing is set up when the fragment is detached. In that case articleManager2 and
        // subscribeManager stay null.
        if (this.getActivity() != null) {
            this.articleManager2 = AppData.getInstance();
            // A fresh list replaces any earlier upload cells. loadPendingUploads fills it right
            // after this.
            this.uploadItems = new ArrayList<>();
            if (this.getActivity() instanceof BaseActivity) {
                // actionHelper exists only under a BaseActivity. onArticleListReceived builds it
                // again on each successful reply.
                this.actionHelper = new VideoActionHelper(this.getActivity());
            }

            this.subscribeManager = SubscribeManager.getInstance();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshList returns the position to restore, and scrollToItem brings it back at the end
        // of this method after any reload has started.
        int visibleIdx = this.refreshList(-1, false);
        UIUtils.setViewVisibility(this.loadingView, View.GONE);
        long syncTime = this.articleManager2.getLastReadRefresh();
        // A reload starts only when no query is running, no detail page was just opened from here,
        // and either AppData's last-read-refresh value or the login state has changed since the
        // last load.
        if (!this.loading && (syncTime
                != this.lastSyncTime || this.cachedLoginState != this.accountManager.isLogin()) && this.detailOpened != 1) {
            this.lastSyncTime = syncTime;
            this.isRefreshing = true;
            this.cachedLoginState = this.accountManager.isLogin();
            this.refreshContent();
        }

        // The detail-opened mark is consumed here, so only the first resume after opening a detail
        // page skips the reload.
        this.detailOpened = 0;
        this.currentItem = null;
        this.itemClicked = true;
        this.scrollToItem(visibleIdx);
    }

    @Override
    protected void onPrepare() {
        // This is the load-more check, called from onListScroll near the end of the list. It does
        // nothing while a query runs or while the list is empty.
        if (!this.loading && !this.items.isEmpty()) {
            if (this.listResult.hasMore || this.listResult.canLoadMore) {
                // Offline, the footer is only hidden. Online with more pages it is hidden and a
                // request may start. Online with canLoadMore but not hasMore it shows the
                // no-more-content text.
                if (this.feedTimer.isNetworkOn()) {
                    long currentTimeMillis;
                    if (this.listResult.hasMore) {
                        this.footerHolder.hide();
                        currentTimeMillis = System.currentTimeMillis();
                        // A load-more request waits until at least 1000 ms have passed since
                        // startTime.
                        if (this.isWebViewReady() && currentTimeMillis - this.startTime > 1000L) {
                            this.refreshContent();
                            return;
                        }
                    } else {
                        this.footerHolder.showText(AppResources.StringRes.no_more_content);
                    }
                } else {
                    this.footerHolder.hide();
                }

            } else {
                this.footerHolder.hide();
            }
        }
    }

    @Override
    protected void showToast(String s) {
    }

    @Override
    protected void handleItemAction(int position, CellRef item, View target, FeedAdapterCallback.PlayState playState) {

        // Clicks are ignored while the list is empty or the fragment is detached.
        if (!this.items.isEmpty()) {
            FragmentActivity activity = this.getActivity();
            if (activity != null && item != null) {
                // Upload cells show a status toast and never open the detail page.
                if (this.blockIfUploading(item)) {
                    return;
                }

                if (position >= 0 && position < this.items.size()) {
                    // The play state's autoPlay flag becomes the view_comments extra, and its
                    // muted flag becomes show_write_comment_dialog.
                    boolean isDisplayComment = playState.autoPlay;
                    boolean showWriteCommentDialog = playState.muted;
                    this.showToast("detail");
                    // The current list and the clicked position are saved to AppData, so the
                    // detail page can page through the same items.
                    this.listResult.position = position;
                    this.listResult.items = this.items;
                    // The list type given to saveListData, the adapter and the list_type extra
                    // must agree. It is 11 on MineVideoActivity, 10 on the user's own UgcActivity
                    // page, and 8 on other users' pages.
                    if (this.getActivity() instanceof MineVideoActivity) {
                        this.articleManager2.saveListData(this.listResult, 11, null);
                    } else if (this.getActivity() instanceof UgcActivity) {
                        int listType = this.isSelfPage ? 10 : 8;
                        this.articleManager2.saveListData(this.listResult, listType, null);
                    }

                    // This mark makes the next onResume skip its reload, which keeps the list
                    // where the user left it.
                    this.detailOpened = 1;
                    this.currentItem = this.items.get(position);
                    this.itemClicked = true;

                    Intent intent = new Intent();
                    if (this.getActivity() instanceof MineVideoActivity) {
                        intent.putExtra("list_type", 11);
                    } else if (this.getActivity() instanceof UgcActivity) {
                        intent.putExtra("list_type", !this.isSelfPage ? 8 : 10);
                    }

                    intent.putExtra("view_comments", isDisplayComment);
                    intent.putExtra("show_write_comment_dialog", showWriteCommentDialog);
                    // The local Intent only carries the extras. The real detail intent comes from
                    // the DetailIntentProvider service.
                    Intent detailIntent = ServiceLocator.getService(DetailIntentProvider.class).getVideoDetailIntent(activity, intent.getExtras());
                    // The cover view from the video controller is used for the shared-element
                    // transition when there is one; otherwise null is passed.
                    View coverView = playState.videoController != null && playState.videoController.viewRef != null ? ActivityUtils.getSharedView(playState.videoController.viewRef.get()) : null;
                    TransitionUtils.startActivityWithTransition(activity, detailIntent, coverView, "video_detail_cover", "fresco_url_placeholder");
                }
            }
        }
    }

    /**
     * Returns true, after showing a toast, when the cell is an upload that must not open. A live
     * upload event maps statuses -1, 3 and 6 to the failure text, 0 to the checking text, and
     * every other status to the uploading text.
     */
    private boolean blockIfUploading(CellRef item) {
        if (item.article.mVideoUploadEvent != null) {
            String res = null;
            switch (item.article.mVideoUploadEvent.status) {
                case -1:
                case 3:
                case 6:
                    res = this.getResources().getString(AppResources.StringRes.ugc_uploading_fail);
                    break;
                case 0:
                    res = this.getResources().getString(AppResources.StringRes.ugc_uploading_check);
                    break;
                case 1:
                case 2:
                case 4:
                    res = this.getResources().getString(AppResources.StringRes.ugc_uploading);
                    break;
                default:
                    res = this.getResources().getString(AppResources.StringRes.ugc_uploading);
                    break;
            }
            ToastUtils.showToast(this.activityContext, res );
            return true;
        } else if (item.article.mUgcUploadStatus != 0 && item.article.mUgcUploadStatus != 2) {
            if (item.article.mUgcUploadStatus == 1) {
                String res = this.getResources().getString(AppResources.StringRes.ugc_uploading_check);
                ToastUtils.showToast(this.activityContext, res );
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void updateEmptyState() {
    }

    /**
     * Online, an empty list is told by this page's own empty view (updateNoDataView), so the base
     * list's no-data view (no network, retry) shows only offline: one empty state at a time.
     */
    @Override
    public void showNoData() {
        // Example: offline with an empty list, the base no-network view appears. Online, this call
        // does nothing.
        if (!NetworkUtils2.isNetworkAvailable()) {
            super.showNoData();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

    }

    @Override
    public void onItemChanged(CellRef cellRef) {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void refreshContent() {
        // An empty list always forces refresh mode, since there is nothing to append to.
        if (this.items.isEmpty()) {
            this.isRefreshing = true;
            if (this.firstLoad) {
                this.firstLoad = false;
            }
        }

        // Offline, no query starts. A tip appears and the error view switches to its no-data
        // state.
        if (!NetworkUtils2.isNetworkAvailable()) {
            String noConnectionTip = this.getString(AppResources.StringRes.ss_error_no_connections);
            this.showTip(noConnectionTip);
            this.errorView.showNoData();
        } else {
            // The request goes ahead when refreshing, when hasMore is set, or when canLoadMore is
            // set. Otherwise only the pull-to-refresh spinner is stopped.
            boolean noMoreData = !this.isRefreshing && !this.listResult.hasMore;
            if (this.isRefreshing || !noMoreData || this.listResult.canLoadMore) {
                // A refresh sends a cursor of 0. Load-more sends a time taken from the list's
                // tail.
                long curTime = 0L;
                if (!this.isRefreshing) {
                    if (!this.items.isEmpty()) {
                        // The cursor is the last item's behotTime, replaced by
                        // listResult.bottomTime when that is positive and either smaller or the
                        // item time is not positive. Example: behotTime 1000 and bottomTime 900
                        // give 900.
                        CellRef minItem = this.items.get(this.items.size() - 1);
                        curTime = minItem.behotTime;
                        if (this.listResult.bottomTime > 0L && (this.listResult.bottomTime < curTime
                                || curTime <= 0L)) {
                            curTime = this.listResult.bottomTime;
                        }
                    }

                    // Without a usable cursor, paging stops for good. Both flags are cleared and
                    // no request is sent.
                    if (curTime <= 0L) {
                        this.listResult.hasMore = false;
                        this.listResult.canLoadMore = false;
                        return;
                    }

                    // This also sets refreshType to "load_more", which the reply's load_status
                    // events then carry.
                    this.reportRefresh("load_more", new String[0]);
                }

                // pageIndex must be bumped before the query object is built, because
                // onArticleListReceived uses it to recognise the latest reply.
                ++this.pageIndex;
                this.loading = true;
                // The footer spinner shows only when appending to a non-empty list.
                if (!this.items.isEmpty() && !this.isRefreshing) {
                    this.footerHolder.showLoading();
                } else {
                    this.footerHolder.hide();
                }

                if (this.isRefreshing) {
                    this.pullRefreshView.setRefreshing();
                }

                ArticleQueryObj queryObj = null;
                // Each request asks for 20 items from ugcUserId. Profile pages pass a final flag
                // that is false on the user's own page and true on other users' pages.
                if (this.getActivity() instanceof MineVideoActivity) {
                    queryObj = new ArticleQueryObj(this.pageIndex, curTime, 20,
                                               0L, this.ugcUserId);
                } else if (this.getActivity() instanceof UgcActivity) {
                    if (this.isSelfPage) {
                        queryObj = new ArticleQueryObj(this.pageIndex, curTime, 20, 0L, this.ugcUserId, false);
                    } else {
                        queryObj = new ArticleQueryObj(this.pageIndex, curTime, 20, 0L, this.ugcUserId, true);
                    }
                }

                ArticleQueryTask queryTask = new ArticleQueryTask(this.activityContext, this.presenter, queryObj);
                queryTask.start();
            } else {
                this.pullRefreshView.onRefreshComplete();
            }
        }
    }

    private void updateUserInfo(PgcUser item) {
        // The header fragment is not looked up on MineVideoActivity or when there is no user.
        if (!(this.activityContext instanceof MineVideoActivity) && item != null) {
            UgcPgcHeaderFragment fragment = (UgcPgcHeaderFragment) this.getFragmentManager().findFragmentByTag("tag_ugc_fragment");
            fragment.bindUser(item);
        }
    }

    public void setHeaderHeight(int height) {
        // The spacer is relaid out, and the adapter redrawn, only when the height actually
        // changes.
        if (this.headerSpacer != null && this.headerSpacer.getHeight() != height) {
            ViewGroup.LayoutParams params = this.headerSpacer.getLayoutParams();
            params.height = height;
            this.headerSpacer.setLayoutParams(params);
            this.refreshFeedAdapter();
        }

    }

    @Override
    public void onArticleListReceived(boolean result, ArticleQueryObj queryObj) {
        // Replies that arrive after the view is gone or the fragment is detached are dropped.
        if (this.isViewCreated() && this.getContext() != null && queryObj != null) {
            // Replies to older requests are ignored, because pageIndex has moved on since they
            // were sent.
            if (queryObj != null && queryObj.queryId == this.pageIndex) {
                this.footerHolder.hide();
                this.loading = false;
                // place is fixed before isRefreshing changes, so the events below keep the kind of
                // request that was sent.
                String place = this.isRefreshing ? "refresh" : "load_more";
                JSONObject params =
                        JsonUtils.append(QueryEventHelper.buildParams(this.activityContext, queryObj),
                                               new String[] {"category_id", this.resolveCategoryName()});
                if (!TextUtils.isEmpty(this.refreshType)) {
                    params = JsonUtils.append(params, new String[] {"refresh_type", this.refreshType});
                }

                if (result) {
                    if (!this.isRefreshing) {
                        // A "done" event is logged only for load-more replies.
                        EventLogger.onEvent(this.getActivity(), "load_status", "category_" + place + "_done", 0L, 0L, params);
                    }

                    List articles = queryObj.cellRefs;
                    List mergedItems = null;
                    this.pgcUser = queryObj.pgcUser;
                    // A profile page whose reply has no valid user is closed instead of showing
                    // the list.
                    if (this.getActivity() instanceof UgcActivity && (this.pgcUser == null || this.pgcUser.id <= 0L)) {
                        this.finishActivity();
                    } else {
                        if (this.getActivity() instanceof BaseActivity) {
                            this.actionHelper = new VideoActionHelper(this.getActivity());
                        }

                        this.updateUserInfo(this.pgcUser);
                        boolean scrollToTop = false;
                        boolean shouldRefresh = false;

                        if (this.isRefreshing) {
                            // A refresh clears the list and its bottom cursor, then appends
                            // whatever mergeItems returns for the now-empty list and the reply.
                            this.listResult.bottomTime = 0L;
                            this.items.clear();
                            mergedItems = ArticleMerger.mergeItems(this.items, articles);
                            this.isRefreshing = false;
                            scrollToTop = true;
                            // hasMore is taken from the reply only when the reply's hasData flag
                            // is false. The same rule holds in the load-more branch.
                            if (!queryObj.hasData) {
                                this.listResult.hasMore = queryObj.hasMore;
                            }

                            if (mergedItems.isEmpty()) {
                                this.listResult.canLoadMore = false;
                            }

                            // When the reply has no data but asks for another refresh (refreshFlag
                            // and hasMoreToRefresh), a follow-up refresh starts near the end of
                            // this method.
                            if (!queryObj.hasData && queryObj.refreshFlag && queryObj.hasMoreToRefresh) {
                                shouldRefresh = true;
                            } else {
                                shouldRefresh = false;
                            }

                            // The refresh ad from the reply is stored. showRefreshTip, which is a
                            // no-op on this page, runs when there is one.
                            this.refreshAd = (RefreshAd) queryObj.adModel;
                            if (queryObj.adModel != null) {
                                this.showRefreshTip(this.refreshAd, false);
                            }

                            this.pullRefreshView.onRefreshComplete();
                        } else {
                            if (!queryObj.hasData) {
                                this.listResult.hasMore = queryObj.hasMore;
                            }

                            // For load-more, any new items mean canLoadMore becomes true. An empty
                            // merge clears it only when the reply's hasData flag is set.
                            mergedItems = ArticleMerger.mergeItems(this.items, articles);
                            if (mergedItems.isEmpty()) {
                                if (queryObj.hasData) {
                                    this.listResult.canLoadMore = false;
                                }
                            } else {
                                this.listResult.canLoadMore = true;
                            }
                        }

                        if (!mergedItems.isEmpty()) {
                            this.items.addAll(mergedItems);
                        }

                        // bottomTime moves to the reply's lastCursor when that is positive and
                        // older than the current value or the current value is unset. Otherwise it
                        // steps back by 1, never below 0. Example: 500 with lastCursor 450 gives
                        // 450; 500 with lastCursor 0 gives 499.
                        if (queryObj.lastCursor > 0L && (this.listResult.bottomTime <= 0L
                                || this.listResult.bottomTime > queryObj.lastCursor)) {
                            this.listResult.bottomTime = queryObj.lastCursor;
                        } else {
                            this.listResult.bottomTime = Math.max(0L, this.listResult.bottomTime - 1L);
                        }

                        // keep local uploads pinned at the top of the list
                        if (this.uploadItems != null && this.uploadItems.size() > 0) {
                            // Upload cells are taken out and deduplicated, dropping ones in status
                            // 0, then put back at the head. A final pass over the whole list drops
                            // upload cells whose task id already appeared earlier.
                            this.items.removeAll(this.uploadItems);
                            this.removeDuplicateUploads(this.uploadItems, true);
                            this.items.addAll(0, this.uploadItems);
                            this.removeDuplicateUploads(this.items, true);
                        }

                        if (this.getActivity() instanceof MineVideoActivity) {
                            this.pullRefreshView.onRefreshComplete();
                        }

                        // A successful load configures the empty view for "no videos" rather than
                        // "no network".
                        this.refreshEmptyState(false);
                        // A repin target takes priority. Without one, only a refresh scrolls back
                        // to the top.
                        if (!this.items.isEmpty() && !this.scrollToRepinPosition() && scrollToTop) {
                            this.recyclerView.scrollToPosition(0);
                        }

                        this.repinTime = -1L;
                        // The chained refresh runs only while online. It uses the shouldRefresh
                        // decision made in the refresh branch.
                        if (shouldRefresh && NetworkUtils2.isNetworkAvailable()) {
                            this.isRefreshing = true;
                            this.refreshContent();
                        }

                        PerfTracker.getInstance().finish("ugc_list");
                    }
                } else {
                    // The tip text comes from the query's error code.
                    String errorTip = this.getString(ErrorClassifier.getErrorMessage(queryObj.errorCode));
                    this.showTip(errorTip, true);
                    // isRefreshing is always false after this block, so the event at the end of
                    // this branch is logged for both failed refreshes and failed load-mores.
                    if (this.isRefreshing) {
                        this.pullRefreshView.onRefreshComplete();
                        this.isRefreshing = false;
                    }

                    // A failed load with an empty list shows the no-network state with a retry
                    // button.
                    this.refreshEmptyState(true);
                    if (!this.items.isEmpty()) {
                        this.scrollToRepinPosition();
                    }

                    this.repinTime = -1L;
                    byte errType;
                    // Error codes 12 to 17 and 19 map to an error kind, and 18 and any unknown
                    // code map to -1. The kind then picks an event name. Example: code 13 gives
                    // kind 1 and "connect_timeout"; code 18 stays "unknown_error".
                    switch (queryObj.errorCode) {
                        case 12:
                            errType = 0;
                            break;
                        case 13:
                            errType = 1;
                            break;
                        case 14:
                            errType = 2;
                            break;
                        case 15:
                            errType = 3;
                            break;
                        case 16:
                            errType = 4;
                            break;
                        case 17:
                            errType = 5;
                            break;
                        case 18:
                        default:
                            errType = -1;
                            break;
                        case 19:
                            errType = 6;
                            break;
                    }

                    String errorName = "unknown_error";
                    switch (errType) {
                        case 0:
                            errorName = "no_connection";
                            break;
                        case 1:
                            errorName = "connect_timeout";
                            break;
                        case 2:
                            errorName = "network_timeout";
                            break;
                        case 3:
                            errorName = "network_error";
                            break;
                        case 4:
                            errorName = "server_error";
                            break;
                        case 5:
                            errorName = "api_error";
                            break;
                        case 6:
                            errorName = "service_unavailable";
                    }

                    if (!this.isRefreshing) {
                        // The event name joins place and the error name, for example
                        // "category_load_more_network_timeout", and the query's network cost goes
                        // as its value.
                        EventLogger.onEvent(this.getActivity(), "load_status", "category_" + place + "_" + errorName,
                                             queryObj.networkCost, 0L, params);
                    }
                }
            }
        }
    }

    @Override
    public void onQueryStart(ArticleQueryObj queryObj) {
    }

    /**
     * Turns the UploadManager's pending uploads into cells at the head of uploadItems. This only
     * runs outside UgcActivity, and skips null models, models without a cover path and models with
     * task id 0.
     */
    private void loadPendingUploads() {
        if (!(this.getActivity() instanceof UgcActivity)) {
            List models = UploadManager.getInstance().getUploadModels();
            if (models != null && models.size() != 0) {
                if (this.uploadItems == null) {
                    this.uploadItems = new ArrayList();
                }

                List eventList = UploadManager.getInstance().getUploadEvents();
                Iterator iterator = models.iterator();

                while (true) {
                    while (true) {
                        VideoUploadModel upload;
                        do {
                            do {
                                if (!iterator.hasNext()) {
                                    return;
                                }

                                upload = (VideoUploadModel) iterator.next();
                            } while (upload == null);
                        } while (StringUtils.isEmpty(upload.coverPath));

                        if (upload.taskId != 0L) {
                            // Each cell starts with status -1. It becomes 2 when UploadManager
                            // still lists an event for the same task in status 1 or 2.
                            VideoUploadEvent singleEvent = new VideoUploadEvent(upload, -1);
                            CellRef existing = this.findUploadItem(this.uploadItems, singleEvent);
                            if (this.isUploadInProgress(upload, eventList)) {
                                singleEvent.status = 2;
                            }

                            // A task already in uploadItems only has its event replaced, so
                            // calling this twice does not add duplicate cells.
                            if (existing == null) {
                                this.uploadItems.add(0, CellRef.fromUploadEvent(singleEvent));
                            } else if (existing.article != null) {
                                existing.article.mVideoUploadEvent = singleEvent;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The first event in the list with the same task id decides. With no match, or no events at
     * all, the answer is false.
     */
    private boolean isUploadInProgress(VideoUploadModel model, List<VideoUploadEvent> eventList) {
        if (eventList != null && eventList.size() > 0) {
            Iterator it = eventList.iterator();

            while (it.hasNext()) {
                VideoUploadEvent sameEvent = (VideoUploadEvent) it.next();
                if (sameEvent != null && sameEvent.model != null
                        && sameEvent.model.taskId == model.taskId) {
                    return sameEvent.status == 2 || sameEvent.status == 1;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Keeps the first upload cell for each task id and removes later ones. Only cells with
     * cellType -3 and an upload event are checked. With cancel set, cells in status 0 are removed
     * as well. Example: two cells for task 7 leave only the first, which is the newest, because
     * new cells are added at index 0.
     */
    private void removeDuplicateUploads(List<CellRef> uploadItems, boolean cancel) {
        if (uploadItems != null && uploadItems.size() != 0) {
            Set taskIdSet = new HashSet();
            Iterator it = uploadItems.iterator();

            while (true) {
                CellRef item;
                do {
                    do {
                        if (!it.hasNext()) {
                            return;
                        }

                        item = (CellRef) it.next();
                    } while (item == null);
                } while (item.article.mVideoUploadEvent == null);

                if (item.cellType == -3) {
                    if (cancel && item.article.mVideoUploadEvent.status == 0) {
                        it.remove();
                        continue;
                    }

                    if (taskIdSet.contains(item.article.mVideoUploadEvent.model.taskId)) {
                        it.remove();
                    } else {
                        taskIdSet.add(item.article.mVideoUploadEvent.model.taskId);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onReceiveUgcUploadData(VideoUploadEvent event) {
        if (event != null) {
            // UgcActivity pages ignore upload events. Everywhere else a missing uploadItems list
            // is created on demand.
            if (!(this.getActivity() instanceof UgcActivity)) {
                if (this.uploadItems == null) {
                    this.uploadItems = new ArrayList<>();
                }

                CellRef item = this.findUploadItem(this.uploadItems, event);
                // Status 3 marks the cell's article deleted and removes it from the pinned
                // uploads and from the feed.
                if (event.status == 3 && item != null && item.article != null) {
                    item.article.mDeleted = true;
                    this.uploadItems.remove(item);
                    this.items.remove(item);
                }

                // An unknown task gets a new cell only for statuses 4, 2 and 1. Other statuses for
                // unknown tasks add nothing.
                if (item == null) {
                    if (event.status == 4 || event.status == 2 || event.status == 1) {
                        item = CellRef.fromUploadEvent(event);
                        this.uploadItems.add(0, item);
                    }
                } else if (item.article != null) {
                    // A stored event in status 0 is kept, and a later event does not replace it.
                    if (item.article.mVideoUploadEvent.status != 0) {
                        item.article.mVideoUploadEvent = event;
                    }

                    // A status-0 event still passes its extraJson into the stored model when it
                    // has one.
                    if (event.status == 0 && event.model != null &&
                            !StringUtils.isEmpty(event.model.extraJson)) {
                        item.article.mVideoUploadEvent.model.extraJson = event.model.extraJson;
                    }
                }

                // Statuses -1 and 6 log an upload-failure event.
                if (event.status == -1 || event.status == 6) {
                    EventLogger.onEvent(this.activityContext, "my_video_upload_fail", "show");
                }

                // The upload cells are deduplicated without dropping status 0, then moved to the
                // head of items and redrawn.
                this.removeDuplicateUploads(this.uploadItems, false);
                this.items.removeAll(this.uploadItems);
                this.items.addAll(0, this.uploadItems);
                this.refreshEmptyState(false);
            }
        }
    }

    /**
     * Redraws the list, then shows or hides the empty view. The isError flag decides between the
     * no-network layout and the no-videos layout.
     */
    public void refreshEmptyState(boolean isError) {
        this.refreshList();
        this.updateNoDataView(!this.items.isEmpty(), !isError);
    }

    /**
     * Returns the first cell whose upload event has the same task id, or null when the event or
     * its model is null or nothing matches.
     */
    private CellRef findUploadItem(List<CellRef> uploadItems, VideoUploadEvent event) {
        if (event != null && event.model != null) {
            Iterator it = uploadItems.iterator();

            CellRef item;
            do {
                if (!it.hasNext()) {
                    return null;
                }

                item = (CellRef) it.next();
            } while (item.article.mVideoUploadEvent == null ||
                    item.article.mVideoUploadEvent.model.taskId != event.model.taskId);

            return item;
        } else {
            return null;
        }
    }

    /**
     * Scrolls to the item whose mUserRepinTime is closest to repinTime. Example: repinTime 100
     * with items at 90 and 120 picks the first item, 10 away. It returns true whenever repinTime
     * is positive, which makes the caller skip its scroll to the top.
     */
    private boolean scrollToRepinPosition() {
        if (this.repinTime > 0L) {
            long minTimeOffset = Long.MAX_VALUE;
            int matchIndex = -1;
            for (int i = 0; i < this.items.size(); ++i) {
                CellRef item = this.items.get(i);
                if (item != null && item.article != null) {
                    long timeOffset = Math.abs(this.repinTime - item.article.mUserRepinTime);
                    if (minTimeOffset > timeOffset) {
                        minTimeOffset = timeOffset;
                        matchIndex = i;
                    }
                }
            }

            // The header views come before the items in the adapter, so their count is added to
            // the item index.
            int realIdx = matchIndex + this.recyclerView.getHeaderViewsCount();
            this.recyclerView.scrollToPosition(realIdx);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        // Example: 30 rows in total, first visible 20, 6 visible. 20 + 6 + 5 = 31 is at least 30,
        // so the load-more check runs.
        if (totalItemCount > 1 && totalItemCount <= firstVisibleItem + visibleItemCount + 5) {
            this.onPrepare();
        }
        this.updateActionBar();
        if (this.ugcFragment != null) {
            // fraction of the header spacer that has scrolled out of view
            float progress = 1.0F;
            if (ViewUtils.isChildVisible(this.recyclerView, this.headerSpacer)) {
                // scrolled is how far the spacer's top has moved above the list's top, never below
                // 0.
                int scrolled = Math.max(this.recyclerView.getTop() - ViewUtils.getRelativeTop(this.recyclerView, this.headerSpacer), 0);
                int headerHeight = this.ugcFragment.calcHeaderHeight();
                if (scrolled >= headerHeight) {
                    progress = 1.0F;
                } else {
                    // Example: a header height of 200 with 50 scrolled gives 0.25, and the header
                    // receives 0.75. The 0.1 floor prevents a division by zero when the height is
                    // 0.
                    progress = (float) scrolled / Math.max(0.1F, (float) headerHeight);
                }

                progress = NumberUtils.clamp(progress, 0.0F, 1.0F);
            }

            this.ugcFragment.applyScrollOffset(1.0F - progress);
        }

    }

    public void updateActionBar() {
        if (this.feedAdapter != null) {
            // The adapter is marked as scrolling whenever pull-to-refresh is not currently
            // refreshing.
            boolean scrolling = this.pullRefreshView != null && !this.pullRefreshView.isRefreshing();
            this.feedAdapter.setScrolling(scrolling, false);
        }
    }

    @Override
    public void a(int left, int top, int oldLeft, int oldTop) {
        // After the base handling, the adapter's scrolling state is updated as in updateActionBar.
        super.a(left, top, oldLeft, oldTop);
        this.updateActionBar();
    }

    @Override
    public void showRefreshTip(RefreshAd adModel, boolean isDownload, int price) {
    }

    public void showActionDialog(long groupId) {
        // The dialog opens only when the page is ready, a user with an entry is loaded and groupId
        // is positive. The dialog's content comes from the loaded user, not from groupId.
        if (this.isWebViewReady() && this.getActivity() != null && this.pgcUser != null
                && groupId > 0L && this.pgcUser.entry != null) {
            VideoActionDialog.DisplayMode displayMode = this.isSelfPage ? VideoActionDialog.DisplayMode.HOMEPAGE : VideoActionDialog.DisplayMode.UGC;
            this.actionHelper.show(new UgcActionInfo(this.pgcUser.entry, this.isSelfPage, this.pgcUser.mediaId), displayMode);
        }
    }

    public boolean toggleSubscribe() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            UIUtils.displayToast(this.activityContext, this.getString(AppResources.StringRes.network_unavailable));
            return false;
        } else if (this.pgcUser != null && this.pgcUser.entry != null && this.pgcUser.id > 0L) {
            boolean currentSubscribed = this.pgcUser.entry.isSubscribed();
            // Unfollowing is always allowed. Following first needs checkLoginForFollow to return
            // true, and if it does not, the method returns false and nothing changes.
            if (currentSubscribed || SubscribedVideoPgcManager.checkLoginForFollow(this.activityContext, AccountLoginDialog.Position.PROFILE)) {
                boolean newSubscribed = !currentSubscribed;
                // The local entry is flipped first, then SubscribeManager and the
                // followed-video-user list are told about the new state.
                this.pgcUser.entry.setSubscribed(newSubscribed);
                EntryItem entry = EntryItem.obtain(this.pgcUser.id);
                this.subscribeManager.updateSubscribe(entry, newSubscribed);
                if (newSubscribed) {
                    SubscribedVideoPgcManager.getInstance(this.getActivity()).addUser(this.pgcUser);
                } else {
                    SubscribedVideoPgcManager.getInstance(this.getActivity()).removeUser(this.pgcUser);
                }

                // The follow toast includes the user's name. The unfollow toast uses its own text.
                String attachHint = this.activityContext.getString(AppResources.StringRes.follow_success_tips,
                        this.pgcUser.name);
                if (!newSubscribed) {
                    attachHint = this.activityContext.getString(AppResources.StringRes.unfollow_success_tips);
                }

                UIUtils.displayToast(this.activityContext, attachHint);

                JSONObject jsonParams = new JSONObject();
                try {
                    jsonParams.put("position", "pgc");
                    if (newSubscribed) {
                        EventLogger.onEvent(this.activityContext, "subscribe_pgc", "click_pgc",
                                this.pgcUser.mediaId, 0L, JsonUtils.build("position",
                                        "pgc"));
                    } else {
                        EventLogger.onEvent(this.activityContext, "unsubscribe_pgc", "click_pgc",
                                this.pgcUser.mediaId, 0L, JsonUtils.build("position",
                                        "pgc"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returns true only when the state was flipped. It returns false offline, without
                // a valid user, or when login for following did not succeed.
                return true;
            }
        }

        return false;
    }

    private void initErrorView() {
        // The error view fills the whole root, covering the list, with a white background.
        if (this.rootView5 instanceof ViewGroup) {
            this.errorView = new DetailErrorView(this.getContext());
            this.errorView.setBackgroundColor(ContextCompat.getColor(this.getContext(), AppResources.ColorRes.white));
            ViewGroup layout = (ViewGroup) this.rootView5;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            layout.addView(this.errorView, params);
            if (this.getActivity() instanceof UgcActivity) {
                // On profile pages the top margin is the header dimension minus the title bar
                // height plus 1 dp, so the empty state sits just below the profile header.
                int margin = this.getResources().getDimensionPixelOffset(AppResources.DimenRes.material_new_pgc_header_no_verify)
                        - this.getResources().getDimensionPixelOffset(AppResources.DimenRes.material_title_bar_height) + (int) UIUtils.dip2Px(this.getActivity(), 1.0F);
                UIUtils.updateLayoutMargin(this.errorView, -3, margin, -3, -3);
            }

            this.errorView.setOnRetryClickListener(this.retryClickListener);
        }
    }

    private void hideErrorView() {
        if (this.errorView != null) {
            // The error view stays in its loading state until a reply sets its final state.
            this.errorView.showLoading();
        }

    }

    private void updateNoDataView(boolean hasData, boolean isLoadSuccess) {
        if (this.errorView != null) {
            // With items present the view is hidden; refreshEmptyState passes hasData as
            // !items.isEmpty().
            if (hasData) {
                this.errorView.hide();
            } else {
                NoDataViewFactory.ButtonOption buttonOpt = null;
                NoDataViewFactory.EmptyViewImage imageOpt;
                NoDataViewFactory.EmptyViewHint hintOpt;
                // A failed load shows the no-network image and hint with a retry button that uses
                // retryClickListener.
                if (!isLoadSuccess) {
                    imageOpt = NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.NOT_NETWORK, 0);
                    hintOpt = NoDataViewFactory.EmptyViewHint.create(this.getString(AppResources.StringRes.not_network_tip));
                    buttonOpt = NoDataViewFactory.ButtonOption.create(new NoDataViewFactory.ButtonAction(this.getString(AppResources.StringRes.click_to_retry), this.retryClickListener));
                } else {
                    // A successful load with items present only hides the view.
                    if (!CollectionUtils.isEmpty(this.items)) {
                        this.errorView.hide();
                        return;
                    }

                    imageOpt = NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.NOT_HISTORY, 0);
                    // An empty successful load has no button, and its hint differs between the
                    // user's own page and other users' pages.
                    String noDataTip = this.getString(this.isSelfPage ? AppResources.StringRes.video_no_data_tips : AppResources.StringRes.no_video);
                    hintOpt = NoDataViewFactory.EmptyViewHint.create(noDataTip);
                }

                this.errorView.setNoDataConfig(buttonOpt, imageOpt, hintOpt);
                this.errorView.showNoData();
                // The count line under the header is hidden whenever an empty state is shown.
                UIUtils.setViewVisibility(this.descriptionLayout, View.GONE);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in onCreate, so upload events stop reaching a destroyed
        // fragment.
        EventBus.unregister(this);
    }

    protected void reportRefresh(String refreshType, String ... extraParams) {
        // refreshType is stored even when no event is logged, and load_status events later read
        // it.
        this.refreshType = refreshType;
        String categoryName = this.resolveCategoryName();
        // The refresh event is logged only when the host gives a category, which happens only on
        // MineVideoActivity and UgcActivity.
        if (!TextUtils.isEmpty(categoryName)) {
            JSONObject params = JsonUtils.build("category_id", categoryName);
            if (!ArrayUtils.isEmpty(extraParams)) {
                JsonUtils.append(params, extraParams);
            }

            EventLogger.onEvent(this.getActivity(), "refresh", refreshType, 0L, 0L, params);
        }

    }

    /**
     * The category is "my_video" on MineVideoActivity, "personal_homepage" on the user's own
     * UgcActivity page and "pgc" on other users' pages. Any other host, or a detached fragment,
     * gives an empty string.
     */
    private String resolveCategoryName() {
        FragmentActivity activity = this.getActivity();
        String res = "";
        if (activity == null) {
            res = "";
        } else {
            String name = res;
            if (activity instanceof MineVideoActivity) {
                name = "my_video";
            } else if (activity instanceof UgcActivity) {
                name = this.isSelfPage ? "personal_homepage" : "pgc";
            }

            res = name;
        }

        return res;
    }
}
