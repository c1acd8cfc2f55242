/*
 * Shows the detail page for one article. It reads the launch extras to find the article, either by
 * ids or from a cached feed list. It then builds a native video page or a web detail fragment, or
 * shows a loading view while ArticleDetailLoader fetches the article and its comments. Title bar,
 * tool bar and reporter calls go to the current DetailPageView fragment while it is visible, and
 * fall back to local handling such as the action dialog or a direct favorite toggle. parseIntent
 * must succeed first, because the ids, flags and article it fills drive isVideoMode and every
 * later branch, and closing always goes through finishPage.
 */
package com.ss.android.article.base.feature.detail2.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bytedance.article.common.monitor.MonitorUtils;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.AccountManager;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.account.model.AccountUser;
import com.ss.android.account.model.PlatformModel;
import com.ss.android.action.ActionConfig;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.detail.DetailPresenterImpl;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.feature.app.ArticleMerger;
import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.detail.presenter.ArticleDetailLoader;
import com.ss.android.article.base.feature.detail.presenter.CommentPresenter;
import com.ss.android.article.base.feature.detail2.DetailBaseView;
import com.ss.android.article.base.feature.detail2.DetailPageView;
import com.ss.android.article.base.feature.detail2.DetailReporter;
import com.ss.android.article.base.feature.detail2.TitleProvider;
import com.ss.android.article.base.feature.detail2.VideoDetailPage;
import com.ss.android.article.base.feature.detail2.fragment.DetailWebFragment;
import com.ss.android.article.base.feature.detail2.widget.DeleteView;
import com.ss.android.article.base.feature.detail2.widget.DetailErrorView;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.feed.presenter.FeedListResult;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.HashTag;
import com.ss.android.article.base.feature.update.comment.UpdateItemMgr;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.PlayerEvent;
import com.ss.android.article.base.feature.video.VideoController;
import com.ss.android.article.base.ui.TransitionUtils;
import com.ss.android.article.base.utils.ColdBootTracker;
import com.ss.android.common.app.PageSource;
import com.ss.android.common.app.ViewClickHost;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.ripple.compat.ThemeUtils;
import com.ss.android.model.Item;
import com.ss.android.model.ItemId;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.activity.browser.LoadingProgressListener;
import com.ss.android.newmedia.activity.BaseTransitionActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the provider, reporter, title bar and tool bar listener interfaces itself, so the
 * bars, the comment presenter and the loader all call back into one object, which then relays to
 * contentFragment where that applies.
 */
public class NewDetailActivity extends BaseTransitionActivity implements CommentPresenter.DetailInfoProvider, DetailBaseView, DetailReporter, TitleProvider, DetailTitleBar.TitleBarActionListener, DetailToolBar.ToolBarActionListener, ViewClickHost.ChildViewClickCallback, LoadingProgressListener {

    public static final String TAG = NewDetailActivity.class.getSimpleName();

    /**
     * True when launched by ids through the view_single_id extra, as buildIntent sets it; false
     * when the article is taken from a cached feed list chosen by listType and category.
     */
    boolean isViewSingle;

    /**
     * Set by showDeletedState; from then on back presses and the back button close the page
     * instead of going to the fragment.
     */
    private boolean isDeleted;
    /**
     * Title written into a deleted article by markDeleted; parseIntent loads it from resources.
     */
    private String deletedText;
    private DetailTitleBar titleBar;
    private DetailToolBar toolBar;
    private View rootView;
    private DetailErrorView errorView;
    private DeleteView deleteView;
    private CommentPresenter actionPresenter;
    private ActionConfig actionHelper;

    /**
     * The web detail fragment, set by showContent and cleared by showDeletedState. Most forwarding
     * methods also require isVisible(), so calls made before it is shown take the local fallback.
     */
    private DetailPageView contentFragment;
    private VideoDetailPage videoDetailView;

    private ProgressBar progressBar;

    /**
     * Identity of the shown item, filled by parseIntent from the extras or the cached article;
     * showContent writes these back into the intent so the fragment reads the final values.
     */
    long groupId;
    long itemId;
    int aggrType;
    /**
     * Bit set tested by hasVideoFlag (0x20000) and isAnswerDetail (0x40000). It is copied from a
     * cached article when one is found, otherwise mapped from flags or read from the group_flags
     * extra.
     */
    int groupFlags = 0;
    /**
     * -1 means unknown; both flag checks also require articleType == 0, so the default never
     * counts as video or answer.
     */
    int articleType = -1;
    /**
     * Raw flags extra; refreshVideoState tests it directly as well as through groupFlags.
     */
    long flags;
    long fromGid;
    boolean isUgcStyle;
    /**
     * Positive only for ad items; it gates reading article_url and the download extra, and it is
     * passed to the loader and to favorite actions.
     */
    long adId;
    private String articleUrl;
    String downloadAppExtra;
    Article article;
    protected boolean isJumpComment = false;
    protected boolean showWriteCommentDialog = false;
    protected String detailSource = null;
    /**
     * Defaults to 1. A stay_tt of 0 makes parseIntent read the previous task data, and it stops
     * finishPage from relaunching the app when this is the task root.
     */
    protected int stayTt = 1;
    protected String gdExtJson = null;
    protected String enterFrom = null;
    protected long commentGroupId = 0;
    protected long commentId = 0;
    protected boolean fromNotification = false;
    protected boolean noHwAcceleration = false;
    /**
     * -1 means none recorded; finishPage needs a positive id and a non-empty intent string before
     * it tries to return to that task.
     */
    protected int previousTaskId = -1;
    protected String previousTaskIntent = null;
    public Article getArticle() {
        return article;
    }
    /**
     * Loaded detail result; showContent(false) treats a null result or an empty url as invalid and
     * shows the error view.
     */
    ArticleDetailResult detailData;
    
    /**
     * Read only on the feed path, where it picks the cached list in parseIntent and the source
     * label in resolveDetailSource.
     */
    int listType;
    String category;
    String historyClickSource;

    /**
     * Cache written by refreshVideoState and read only through isVideoMode, which recomputes it
     * first.
     */
    private boolean isVideoDetail;

    /**
     * Starts this page by ids; buildIntent sets up the extras.
     */
    public static void launchDetail(Context context, long groupId, long itemId,
                                    int aggrType, String detailSource,
                                    boolean isJumpComment) {
        context.startActivity(buildIntent(context, groupId, itemId, aggrType,
                detailSource, isJumpComment));
    }

    /**
     * Holds this activity weakly and is shared by the loader and the comment presenter.
     */
    private final WeakHandler uiHandler = new WeakHandler(this);

    private boolean isLoaded = false;
    AppData appData;
    protected AccountManager accountManager;

    /**
     * Marks the intent view_single_id so that parseIntent takes the by-id path. Android requires
     * FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is not an activity,
     * so the flag is added only in that case.
     */
    public static Intent buildIntent(Context context, long groupId, long itemId, int aggrType,
                                     String detailSource, boolean isJumpComment) {
        Intent intent = new Intent(context, NewDetailActivity.class);
        intent.putExtra("view_single_id", true);
        intent.putExtra("group_id", groupId);
        intent.putExtra("item_id", itemId);
        intent.putExtra("aggr_type", aggrType);
        intent.putExtra("detail_source", detailSource);
        intent.putExtra("is_jump_comment", isJumpComment);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Each id is added only when positive, so zero or negative values leave that extra absent; the
     * same intent is returned for chaining.
     */
    public static Intent putDongtaiExtras(Intent intent, long id, long commentId) {
        if (id > 0) {
            intent.putExtra("dongtai_id", id);
        }
        if (commentId > 0) {
            intent.putExtra("dongtai_comment_id", commentId);
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onPreCreate();

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which both branches below call.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        appData = AppData.getInstance();
        accountManager = AccountManager.getInstance();

        // parseIntent reads appData, so it runs after the singletons are fetched. It returns false
        // when there are no extras, no positive group id, an unsupported list type or no cached
        // article, and in that case the page closes at once.
        if (!parseIntent()) {
            finish();
            return;
        }
        reportEnterEvent();

        // Runs after parseIntent so that fromGid and the article used by buildExtrasJson and
        // HashTag are already set.
        appendExtraInfo(new ItemId(groupId, itemId, aggrType), adId);

        // Notification launches log app_start. While coldBootHandled is false they also record the
        // cold boot time, when the record under key 10000 exists and its bootTime is at most
        // 10000. The flag is then set so later launches skip the timing.
        if (isNotifyLaunch()) {
            EventLogger.onEvent(this, "app_start", "click_news_notify");
            SparseArrayCompat<ColdBootTracker.BootRecord> records = ColdBootTracker.getRecords(10000);
            if (!ColdBootTracker.coldBootHandled && records != null && records.size() > 0) {
                ColdBootTracker.BootRecord record = records.get(10000);
                if (record != null && record.bootTime <= 10000) {
                    MonitorUtils.recordTiming("app_cold_boot", "NewVideoDetailActivity", record.bootTime);
                }
            }
            ColdBootTracker.coldBootHandled = true;
        }

        // With an article already known to be video, the fragment layout is skipped and the native
        // video page becomes the whole content view. On Lollipop and later, when TransitionUtils
        // prepares an enter transition, the transition is postponed and transitionType is set to
        // 4.
        if (article != null && isVideoMode()) {
            if (ActivityUtils2.isLollipopOrAbove() &&
                TransitionUtils.prepareEnterTransition(this)) {
                transitionType = 4;
                supportPostponeEnterTransition();
            }

            initVideoDetailView();
        } else {
            setContentView(AppResources.LayoutRes.new_detail_activity);
            initViews();
            initPresenters();
            // Without an article there is nothing to favorite or share yet, so the more button and
            // the tool bar stay hidden until showContent turns them on.
            if (article != null) {
                setLikeIconSelected2(article.mUserRepin);
            } else {
                setMoreButtonVisible(false);
                showToolBar(false);
            }

            // On this path video mode means a by-id launch whose article is not cached yet, so the
            // title bar is hidden ahead of the video page.
            if (isVideoMode()) {
                showTitleBar(false);
            }

            if (article != null && isVideoMode()) {
                showContent(true);
            } else if (!isWebArticle() || isVideoMode() || StringUtils.isEmpty(article.mArticleUrl)) {
                errorView.showLoading();
                initPresenter();
                // By-id launches pass a placeholder Article built from the ids and no cached
                // article; feed launches pass the cached article both as current and as source.
                if (isViewSingle) {
                    final String itemKey = Article.buildKey(groupId, itemId);
                    final Article sourceArticle = new Article(groupId, itemId, aggrType);
                    dataPresenter.fetchArticle(itemKey, null, sourceArticle);
                    dataPresenter.loadCommentsAsync(itemKey, sourceArticle, null);
                } else {
                    dataPresenter.fetchArticle(article.getItemKey(), article, article);
                    dataPresenter.loadCommentsAsync(article.getItemKey(), article, null);
                }
            } else {
                // A web article that has its url can be shown by the fragment directly, but only
                // while the network is available. Otherwise the loader is still created and the
                // no-data error view is shown.
                final boolean canRequest = NetworkUtils2.isNetworkAvailable();
                if (canRequest) {
                    showContent(true);
                } else {
                    initPresenter();
                    showErrorView();
                }
            }

        }
    }

    ArticleDetailLoader dataPresenter;
    /**
     * Creates the loader once; later calls, including those from reloadArticle, reuse it. Results
     * come back through loadCallback.
     */
    private void initPresenter() {
        if (dataPresenter == null) {
            dataPresenter = new ArticleDetailLoader(category, "", null, adId, loadCallback, uiHandler, 0);
        }
    }

    /**
     * Created with the activity, so it exists before initPresenter hands it to the loader.
     */
    ArticleDetailLoader.DetailLoadListener loadCallback = new DetailLoadCallback(
            this);

    @Override
    protected void onResume() {
        super.onResume();
        // Brings back the cover view hidden by hideVideoView; getVideoView yields it only after
        // playback has started.
        View videoView = getVideoView();
        UIUtils.setViewVisibility(videoView, View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // titleBar is bound only on the fragment layout path, so it is null in video mode.
        if (titleBar != null) {
            titleBar.reset();
        }
    }

    /**
     * Runs only on the fragment layout path; toggleFavorite relies on the actionHelper created
     * here.
     */
    private void initPresenters() {
        actionHelper = new ActionConfig(this);
        actionPresenter = new CommentPresenter(this, ItemType.ARTICLE, uiHandler, actionHelper, "detail");
        actionPresenter.initCommentView();
    }

    /**
     * Binds the views of new_detail_activity and must run after that layout is set. In video mode
     * none of these fields are bound, which is why several methods null-check titleBar and
     * errorView.
     */
    private void initViews() {
        rootView = findViewById(AppResources.IdRes.root);
        rootView.setBackgroundResource(ThemeUtils.getResId(AppResources.ColorRes.detail_activity_bg_color, false));

        titleBar = (DetailTitleBar) findViewById(AppResources.IdRes.title_bar);
        UIUtils.updateLayout(titleBar, -3, getResources()
                .getDimensionPixelOffset(AppResources.DimenRes.material_title_bar_height));
        titleBar.setOnChildViewClickCallback(this);
        
        toolBar = (DetailToolBar) findViewById(AppResources.IdRes.tool_bar);
        toolBar.setOnChildViewClickCallback(this);

        deleteView = (DeleteView) findViewById(AppResources.IdRes.delete_layout);
        deleteView.setVisibility(View.GONE);

        errorView = (DetailErrorView) findViewById(AppResources.IdRes.detail_error_view);
        errorView.setOnRetryClickListener(new RetryClickListener(this));

        // On this layout gesture back goes to DetailTitleCallback; initVideoDetailView installs
        // VideoViewStateCallback instead.
        setOnGestureBackListener(new DetailTitleCallback(this));

        progressBar = (ProgressBar) findViewById(AppResources.IdRes.ss_htmlprogessbar);
        ViewCompat.setElevation(progressBar, UIUtils.dip2Px(this, 4.0F));
    }

    /**
     * Fills the item fields from the launch extras and reports whether the page can be shown. The
     * by-id path needs a positive group id; the feed path needs a supported list type and a
     * resolvable cached article.
     */
    boolean parseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return false;
        noHwAcceleration = bundle.getBoolean("bundle_no_hw_acceleration", false);
        fromNotification = bundle.getBoolean("from_notification", false);
        gdExtJson = bundle.getString("gd_ext_json");
        category = bundle.getString("category");
        enterFrom = bundle.getString("enter_from");
        boolean viewComment = bundle.getBoolean("view_comments", false);
        // A comment jump is honoured only when AppData has interaction enabled.
        if (viewComment && !appData.isInteractiveEnabled()) {
            viewComment = false;
        }
        isJumpComment = bundle.getBoolean("is_jump_comment", false);
        showWriteCommentDialog = bundle.getBoolean("show_write_comment_dialog", false);
        historyClickSource = bundle.getString("history_click_source", "");
        // An explicit detail_source wins; otherwise notification launches get click_apn, which
        // isNotifyLaunch later recognises.
        if (bundle.containsKey("detail_source")) {
            detailSource = bundle.getString("detail_source");
        } else if (fromNotification) {
            detailSource = "click_apn";
        }
        if (bundle.containsKey("stay_tt")) {
            stayTt = bundle.getInt("stay_tt");
            if (stayTt == 0) {
                previousTaskId = bundle.getInt("previous_task_id");
                previousTaskIntent = bundle.getString("previous_task_intent");
            }
        }
        isUgcStyle = bundle.getBoolean("is_ugc_style");
        isViewSingle = bundle.getBoolean("view_single_id", false);
        deletedText = getString(AppResources.StringRes.info_article_deleted);
        if (isViewSingle) {
            groupId = bundle.getLong("group_id", 0);
            itemId = bundle.getLong("item_id", 0);
            aggrType = bundle.getInt("aggr_type", 0);

            flags = bundle.getLong("flags", 0);
            // Example: flags 0x10041 sets groupFlags to 0x20040 (0x10000 maps to 0x20000 and 0x40
            // carries over) and articleType to 1, because only the lowest bit is kept.
            if (flags != 0) {
                // map the launch flags onto the group flags
                if ((flags & 0x10000L) > 0) {
                    groupFlags |= 0x20000;
                }
                if ((flags & 0x40L) > 0) {
                    groupFlags |= 0x40;
                }
                if ((flags & 0x40000L) > 0) {
                    groupFlags |= 0x40000;
                }
                articleType = (int)(flags & 1L);
            } else {
                groupFlags = bundle.getInt("group_flags", 0);
                articleType = bundle.getInt("article_type", -1);
            }

            // Checked before any lookup; a missing or zero group_id ends the launch.
            if (groupId <= 0) {
                return false;
            }

            fromGid = bundle.getLong("from_gid", 0);
            adId = bundle.getLong("ad_id", 0);
            if (adId > 0) {
                articleUrl = bundle.getString("article_url");
                downloadAppExtra = bundle.getString("bundle_download_app_extra");
            }
            String itemKey = Article.buildKey(groupId, itemId);
            // With a positive item id, a cached article overrides the flags and type just taken
            // from the extras; otherwise article stays null and is loaded later.
            if (itemId > 0) {
                article = appData.getArticleByKey(itemKey);
                if (article != null) {
                    groupFlags = article.mGroupFlags;
                    articleType = article.mArticleType;
                }
            }
        } else {
            listType = bundle.getInt("list_type", 0);
            // Accepted list types are 1, 2, 3, 4, 6, 7, 8, 10 and 11; type 1 also needs a category
            // name.
            boolean availItemType = listType == 1 || listType == 2
                    || listType == 6 || listType == 7
                    || listType == 3 || listType == 4
                    || listType == 8
                    || listType == 10
                    || listType == 11;
            if (!availItemType || listType == 1 && StringUtils.isEmpty(category)) {
                return false;
            }
            // A related-video launch takes the article from the current category model instead of
            // a feed list, and fails when that model or its article is missing.
            if (bundle.getBoolean("is_feed_related_video", false)) {
                CellRef item = appData.getCurrentCategoryModel();
                if (item != null && item.article != null) {
                    article = item.article;
                    adId = item.adId;
                    article.setSubscribed(item.isSubscribe);
                    groupId = article.mGroupId;
                    itemId = article.mItemId;
                    aggrType = article.mAggrType;
                    groupFlags = article.mGroupFlags;
                    articleType = article.mArticleType;
                    if (adId > 0) {
                        downloadAppExtra = item.logExtra;
                    }
                } else {
                    return false;
                }
            } else {
                // The feed result records which position was opened. Only an article cell at a
                // valid position is used; an out-of-range position or a non-article cell leaves
                // article null, and the check below fails the launch.
                FeedListResult result = appData.getFeedListResult(listType, category);
                if (result == null) {
                    return false;
                }

                List<CellRef> items = result.items;
                if (items == null || items.isEmpty()) {
                    return false;
                }

                int position = result.position;
                if (position >= 0 && position < items.size()) {
                    CellRef item = items.get(position);
                    if (item != null && item.isArticle() && item.article != null) {
                        adId = item.adId;
                        article = item.article;
                        if (article != null) {
                            article.setSubscribed(item.isSubscribe);
                        }
                        groupId = article.mGroupId;
                        itemId = article.mItemId;
                        aggrType = article.mAggrType;
                        groupFlags = article.mGroupFlags;
                        articleType = article.mArticleType;
                        if (adId > 0) {
                            downloadAppExtra = item.logExtra;
                        }
                    }

                    // With comments requested, the group id and, when present, the attached
                    // comment's id are kept for jumping to them.
                    if (viewComment && article != null) {
                        commentGroupId = article.mGroupId;
                        if (article.mComment != null) {
                            commentId = article.mComment.mId;
                        }
                    }
                }

                if (article == null) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Starts from gd_ext_json when it parses and from an empty object otherwise, then adds
     * from_gid when positive. A malformed string is swallowed. Example: gdExtJson null and fromGid
     * 7 give {"from_gid":7}.
     */
    private JSONObject buildExtrasJson() {
        JSONObject obj = null;
        try {
            if (!StringUtils.isEmpty(gdExtJson)) {
                try {
                    obj = new JSONObject(gdExtJson);
                } catch (Exception e) {
                    //ignore
                }
            }
            if (obj == null) {
                obj = new JSONObject();
            }

            if (fromGid > 0) {
                obj.put("from_gid", fromGid);
            }

        } catch (JSONException e) {
        }

        return obj;
    }

    /**
     * An explicit source wins; otherwise the source comes from listType. Type 1 gives
     * click_headline for the __all__ category and click_<category> otherwise, so category tech
     * becomes click_tech. An empty category or an unlisted type leaves the source empty.
     */
    private String resolveDetailSource() {
        String effectiveSource = detailSource;
        if (StringUtils.isEmpty(effectiveSource)) {
            if (listType == 1) {
                if ("__all__".equals(category)) {
                    effectiveSource = "click_headline";
                } else {
                    if (!StringUtils.isEmpty(category)) {
                        effectiveSource = "click_" + category;
                    }
                }
            } else if (listType == 3) {
                effectiveSource = "click_search";
            } else if (listType == 4) {
                effectiveSource = "click_pgc_list";
            } else if (listType == 2) {
                effectiveSource = "click_favorite";
            } else if (listType == 6) {
                effectiveSource = "click_video_history";
            } else if (listType == 7) {
                effectiveSource = "click_video_like";
            } else if (listType == 8) {
                effectiveSource = "click_pgc";
            } else if (listType == 10) {
                effectiveSource = "click_homepage";
            } else if (listType == 11) {
                effectiveSource = "click_my_video";
            }
        }
        return effectiveSource;
    }

    /**
     * Local fallback for the more and share buttons when no fragment is visible; it does nothing
     * without an article.
     */
    private void showActionDialog() {
        if (article != null) {
            VideoActionHelper actionHelper = new VideoActionHelper(this);
            actionHelper.show(new ArticleActionInfo(article, adId), VideoActionDialog.DisplayMode.ARTICLE);
        }
    }

    /**
     * Recomputes on every call, so the answer reflects the current flags and article rather than
     * an earlier value.
     */
    private boolean isVideoMode() {
        refreshVideoState();
        return isVideoDetail;
    }

    /**
     * Both tests need articleType 0, so a type of 1 or -1 is never video or answer here.
     */
    boolean hasVideoFlag() {
        return (groupFlags & 0x20000) > 0 && articleType == 0;
    }

    public boolean isAnswerDetail() {
        return (groupFlags & 0x40000) > 0 && articleType == 0;
    }

    private void clearUpdateBadge(Article article) {
        if (article != null) {
            // Tells UpdateItemMgr about the article's group id; it is skipped when article is
            // null.
            UpdateItemMgr.getInstance(this).onCommentDeleted(article.mGroupId);
        }
    }

    /**
     * Either flag field can mark the item as video. By-id launches stay video while the article is
     * missing, but not when the article is present and its video info is invalid. Feed launches
     * need an article with valid video info.
     */
    private void refreshVideoState() {
        isVideoDetail = ArticleMerger.hasVideoFlag(groupFlags) ||
                ArticleMerger.hasVideoFlag(flags);
        if (isVideoDetail) {
            if (isViewSingle) {
                if (article != null && !article.isVideoInfoValid()) {
                    isVideoDetail = false;
                }
            } else {
                if (article == null || !article.isVideoInfoValid()) {
                    isVideoDetail = false;
                }
            }
        }
    }

    /**
     * Does nothing on a feed launch without an article. It uses the cached article's key when
     * present and otherwise a placeholder built from the ids, as onCreate does, but calls
     * loadArticle rather than fetchArticle. errorView must be bound, so this assumes the fragment
     * layout.
     */
    public void reloadArticle() {
        final Article article = this.article;
        if (isViewSingle || article != null) {
            errorView.showLoading();
            String itemKey;
            Article sourceArticle;
            if (article != null) {
                itemKey = article.getItemKey();
                sourceArticle = article;
            } else {
                itemKey = Article.buildKey(groupId, itemId);
                sourceArticle = new Article(groupId, itemId, aggrType);
            }
            initPresenter();
            dataPresenter.loadArticle(itemKey, article, sourceArticle);
            dataPresenter.loadCommentsAsync(itemKey, sourceArticle, null);
        }
    }

    /**
     * Switches to the deleted layout and hides the tool bar. The content fragment is removed with
     * commitAllowingStateLoss, so the removal does not throw after the state has been saved.
     * contentFragment is cleared so that later clicks take the local fallbacks.
     */
    public void showDeletedState(Article article) {
        isDeleted = true;
        deleteView.setVisibility(View.VISIBLE);
        titleBar.setTitleBarStyle(DetailTitleBar.TitleBarStyle.DELETED);
        titleBar.applyTheme();
        showTitleBar(true);
        showToolBar(false);

        Fragment fragment = getSupportFragmentManager().findFragmentById(AppResources.IdRes.frame);
        if (fragment != null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.remove(fragment);
            trans.commitAllowingStateLoss();
        }

        contentFragment = null;

        markDeleted(article);
        clearUpdateBadge(article);
    }

    /**
     * Blanks the shared Article in place, so other holders of the same object see the deleted
     * title, an empty abstract and zero comments.
     */
    private void markDeleted(Article article) {
        if (article != null) {
            article.mDeleted = true;
            article.mTitle = deletedText;
            article.mAbstract = "";
            article.mCommentCount = 0;
        }
    }



    public ArticleDetailResult getDetailData() {
        return detailData;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The focus state is passed straight to the fragment's setLoading, only while it is
        // visible.
        if (contentFragment != null && contentFragment.isVisible()) {
            contentFragment.setLoading(hasFocus);
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the fragment handle back first; a deleted page or a missing fragment closes with
        // the page_close_key label.
        if (contentFragment != null && !isDeleted) {
            contentFragment.handleBackPressed(forceBack);
        } else {
            finishPage("page_close_key");
        }
    }

    /**
     * Logs detail_back with the back type and the resolved entrance, so derived sources such as
     * click_search are logged even without an explicit source.
     */
    void reportBackEvent(String backType) {
        String entrance = resolveDetailSource();
        JSONObject obj = JsonUtils.build("enter_from",entrance);
        EventLogger.onEvent(this,"detail_back", backType, groupId, 0,obj);
    }

    /**
     * Three outcomes. A by-id page that is its task's root with stay_tt not 0 finishes and opens
     * the app's launch intent marked quick_launch. A by-id page with stay_tt 0 and a recorded task
     * still second in the recent list finishes and reopens that task. Otherwise it just finishes,
     * and feed launches first set RESULT_OK. processed keeps finish() from running a second time
     * after either redirect.
     */
    public void finishPage(String backType) {
        reportBackEvent(backType);
        boolean processed = false;
        if (isViewSingle) {
            boolean destroyTasks = stayTt == 0;
            Intent intent = null;
            final boolean isTaskRoot = isTaskRoot();
            if (isTaskRoot && !destroyTasks) {
                intent = IntentUtils.getLaunchIntentForPackage(this, getPackageName());
            }
            if (intent != null) {
                finish();
                ColdBootTracker.getRecords(10000);
                if (appData != null) {
                    appData.setLastCloseTime(System.currentTimeMillis());
                }
                processed = true;
                intent.putExtra("quick_launch", true);
                // app_launch_type carries the detail source only for notification launches and is
                // empty otherwise.
                intent.putExtra("app_launch_type", isNotifyLaunch() ? detailSource : "");
                startActivity(intent);
            } else {
                if (destroyTasks && previousTaskId > 0 && !StringUtils.isEmpty(previousTaskIntent)) {
                    try {
                        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        // Asks for two recent tasks; index 1 is taken as the task before this one
                        // and is used only when its id matches the one recorded at launch. Any
                        // exception, including a parse failure, falls through to the plain finish
                        // below.
                        List<ActivityManager.RecentTaskInfo> participants = am.getRecentTasks(2, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
                        ActivityManager.RecentTaskInfo task = null;
                        if (participants != null && participants.size() > 1) {
                            task = participants.get(1);
                        }
                        if (task != null && task.id == previousTaskId) {
                            Intent previous = parsePreviousTaskIntent(previousTaskIntent);
                            if (previous != null) {
                                finish();
                                startActivity(previous);
                                processed = true;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            setResult(Activity.RESULT_OK, new Intent());
        }
        if (!processed) {
            finish();
        }
    }

    /**
     * Rebuilds an intent from its intent: URI form, drops any selector and the read and write URI
     * grant flags, and returns it only if it resolves to an exported activity; otherwise it
     * returns null. Parse errors propagate to the catch in finishPage.
     */
    private Intent parsePreviousTaskIntent(String uri) throws Exception {
        Intent target = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        target.setSelector(null);
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        ActivityInfo info = target.resolveActivityInfo(getPackageManager(), 0);
        if (info == null || !info.exported) {
            return null;
        }
        return target;
    }

    /**
     * This and the getters below answer from the visible fragment and otherwise return 0;
     * getDetailItem falls back to the article instead.
     */
    @Override
    public int getItemType() {
        return contentFragment != null && contentFragment.isVisible() ?
                contentFragment.getItemType() : 0;
    }



    @Override
    public long getGroupId() {
        return contentFragment != null && contentFragment.isVisible() ?
                contentFragment.getGroupId() : 0;
    }

    @Override
    public int getCategory() {
        return contentFragment != null && contentFragment.isVisible() ?
                contentFragment.getCategory() : 0;
    }

    @Override
    public void bindVideo(PlayerEvent event) {
        if (contentFragment != null && contentFragment.isVisible()) {
            contentFragment.bindVideo(event);
        }
    }

    @Override
    public Item getDetailItem() {
        return contentFragment != null && contentFragment.isVisible() ?
                contentFragment.getDetailItem() : article;
    }
    @Override
    public long getDetailItemId() {
        return contentFragment != null && contentFragment.isVisible() ?
                contentFragment.getDetailItemId() : 0;
    }

    @Override
    public void onCommentPosted(CommentItem comment) {
        if (contentFragment != null && contentFragment.isVisible()) {
            contentFragment.onCommentPosted(comment);
        }

    }

    /**
     * Builds the page only once. Its root becomes the whole content view, replacing
     * new_detail_activity if that was set, and it uses the shared VideoController with
     * VideoDetailCallback as the fullscreen handler.
     */
    private void initVideoDetailView() {
        if (videoDetailView == null) {
            videoDetailView = new VideoDetailPage(this);
            videoDetailView.setVideoController(wrapVideoCallback(new VideoDetailCallback(this)));

            View rootView = videoDetailView.getRootView();
            int themeResId = AppResources.ColorRes.material_default_window_bg;
            rootView.setBackgroundResource(ThemeUtils.getResId(themeResId));
            setContentView(rootView);

            setOnGestureBackListener(new VideoViewStateCallback(this));
        }
    }

    /**
     * The shared player, told by the given handler what this page does around a video.
     */
    VideoController wrapVideoCallback(VideoController.FullscreenHandler handler) {
        VideoController controller = VideoController.getInstance();
        controller.setFullscreenHandler(handler);
        return controller;
    }

    /**
     * Once the activity is destroyed its window can no longer run transitions or show content.
     */
    protected boolean isTransitionDisabled() {
        return isActivityDestroyed();
    }

    /**
     * Returns early while finishing or destroyed, so no fragment transaction runs on a dead
     * activity. needRefreshArticleDetail true skips the detailData check; false requires a loaded
     * result with a url. Example: showContent(false) with an empty detailData url shows the error
     * view.
     */
    void showContent(boolean needRefreshArticleDetail) {
        if (isFinishing() || isTransitionDisabled()) {
            return;
        }

        boolean infoInvalid = !needRefreshArticleDetail && (detailData == null  || TextUtils.isEmpty(detailData.url));
        if (!infoInvalid) {
            if (errorView != null) {
                errorView.hide();
            }
            setMoreButtonVisible(true);
            showToolBar(true);

            Intent intent = getIntent();
            if (intent != null) {
                //put new info to intent, so fragment can retrieve.
                intent.putExtra("ad_id", adId);
                intent.putExtra("bundle_download_app_extra", downloadAppExtra);
                intent.putExtra("group_id", groupId);
                intent.putExtra("item_id", itemId);
            }

            // In video mode the title bar is hidden and initVideoDetailView replaces the content
            // view; it does nothing if the video page already exists.
            if (isVideoMode()) {
                //将内容替换成视频的
                showTitleBar(false);
                initVideoDetailView();
            } else {
                // A DetailPageView already in the frame is reused; otherwise a new
                // DetailWebFragment receives the updated intent extras as arguments. In both cases
                // it is committed with replace and allowing state loss.
                Fragment fragment = getSupportFragmentManager().findFragmentById(AppResources.IdRes.frame);
                if (fragment == null || !(fragment instanceof DetailPageView)) {
                    showTitleBar(true);
                    fragment = new DetailWebFragment();
                    if (intent != null) {
                        fragment.setArguments(intent.getExtras());
                    }
                }

                contentFragment = (DetailPageView) fragment;

                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.replace(AppResources.IdRes.frame, fragment);
                trans.commitAllowingStateLoss();
            }

            return;
        }

        showErrorView();
    }

    public DetailTitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * The tool bar setters below assume the fragment layout, because toolBar is bound only by
     * initViews.
     */
    public void setCommentCount(int count) {
        toolBar.setCommentCount(count);
    }

    public void setWriteCommentEnabled2(boolean enabled) {
        toolBar.setWriteCommentEnabled(enabled);
    }

    public void setLikeIconSelected2(boolean selected) {
        toolBar.setLikeIconSelected(selected);
        
    }

    public void setMoreButtonVisible(boolean visible) {
        // The null check covers video mode, where titleBar is never bound.
        if (titleBar != null) {
            titleBar.setMoreBtnVisibility(visible);
        }
    }

    private boolean isWebArticle() {
        return article != null && article.isWebType();
    }

    public void showTitleBar(boolean show) {
        UIUtils.setViewVisibility(titleBar, show ? View.VISIBLE : View.GONE);
    }

    public void showToolBar(boolean show) {
        UIUtils.setViewVisibility(toolBar, show ? View.VISIBLE : View.GONE);
    }

    public void showErrorView() {
        // Does nothing in video mode, where errorView is never bound; otherwise the title bar is
        // shown as well so the user can leave.
        if (errorView != null) {
            showTitleBar(true);
            errorView.showNoData();
        }
    }

    private void reportEnterEvent() {
        reportDetailEvent("enter");
    }

    /**
     * Adds has_zz_comment 0 and the article's hashtag info to the extras JSON from
     * buildExtrasJson; JSON errors are only printed.
     */
    private void appendExtraInfo(ItemId id, long ref) {
        JSONObject json = buildExtrasJson();
        if (json != null) {
            try {
                json.put("has_zz_comment", 0);
                HashTag.addHashTagInfo(article, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void reportDetailEvent(String tag) {
        EventLogger.onEvent(this,"detail", tag);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected PageSource createPageSource() {
        return new DetailPresenterImpl();
    }

    /**
     * These reporter calls reach the fragment only if it also implements DetailReporter; otherwise
     * the event is dropped.
     */
    @Override
    public void forwardCommentEvent(String tag, String label, long value, int typeFlag) {
        if (contentFragment != null && contentFragment instanceof DetailReporter) {
            ((DetailReporter) contentFragment).forwardCommentEvent(tag, label, value, typeFlag);
        }
    }

    @Override
    public void forwardStatusEvent(String tag, int status, int height, int delta, int realHeight, String page) {
        if (contentFragment != null && contentFragment instanceof DetailReporter) {
            ((DetailReporter) contentFragment).forwardStatusEvent(tag, status, height, delta, realHeight, page);
        }
    }

    @Override
    public void forwardUserEvent(String tag, int eventSource, int timeSpent, String category) {
        if (contentFragment != null && contentFragment instanceof DetailReporter) {
            ((DetailReporter) contentFragment).forwardUserEvent(tag, eventSource, timeSpent, category);
        }
    }

    @Override
    public void forwardWebViewCreated(WebView view) {
        if (contentFragment != null && contentFragment instanceof DetailReporter) {
            ((DetailReporter) contentFragment).forwardWebViewCreated(view);
        }
    }

    @Override
    public void forwardUserUpdated(AccountUser user) {
        if (contentFragment != null && contentFragment instanceof DetailReporter) {
            ((DetailReporter) contentFragment).forwardUserUpdated(user);
        }
    }

    @Override
    public void onBackClicked() {
        // Like onBackPressed, but closes with the page_close_button label.
        if (contentFragment != null && !isDeleted) {
            contentFragment.onBackClicked();
        } else {
            finishPage("page_close_button");
        }
    }

    @Override
    public void onMoreClicked() {
        // Falls back to the local action dialog when no fragment is visible.
        if (contentFragment != null && contentFragment.isVisible()) {
            contentFragment.onMoreClicked();
        } else {
            showActionDialog();
        }

    }

    @Override
    public void onCloseAllWebpageClicked() {
        if (contentFragment != null && contentFragment.isVisible()) {
            contentFragment.onCloseAllWebpageClicked();
        }
    }

    @Override
    public void onAddressEditClicked(View v) {
        // The instanceof test also rejects null, so no separate null check is needed.
        if (contentFragment instanceof DetailWebFragment && contentFragment.isVisible()) {
            ((DetailWebFragment) contentFragment).handleAddressEdit(v);
        }
    }

    @Override
    public void onPgcLayoutClicked() {
        if (contentFragment != null && contentFragment.isVisible()) {
            contentFragment.onPgcLayoutClicked();
        }
    }


    @Override
    public void onWriteCommentClicked() {
        // Without a visible fragment a write-comment tap only shows the network unavailable toast.
        if (contentFragment != null && contentFragment.isVisible()) {
            contentFragment.onWriteCommentClicked();
        } else {
            ToastUtils.showToast(this, AppResources.StringRes.network_unavailable);
        }
    }

    @Override
    public void onCommentClicked() {
        if (contentFragment != null && contentFragment.isVisible()) {
            // Without a visible fragment this button toggles the favorite state. The event label
            // comes from the state before the toggle, so a repinned article logs
            // unfavorite_button.
            contentFragment.onCommentClicked();
        } else {
            if (article != null) {
                String source = this.article.mUserRepin ? "unfavorite_button" : "favorite_button";
                reportItemEvent(source, article);

                toggleFavorite();
            }
        }
    }

    /**
     * Flips mUserRepin on the shared Article first and adjusts mRepinCount, never below zero: a
     * count of 0 stays 0 on unfavorite. Adding uses action 4 and removing uses action 5. When
     * adding with repin sharing enabled and at least one platform model, those platforms are sent
     * with the action; otherwise null is sent.
     */
    public void toggleFavorite() {
        final Article article = this.article;
        if (article != null) {
            long adId = this.adId;
            article.mUserRepin = !article.mUserRepin;
            int action;
            if (article.mUserRepin) {
                article.mRepinCount += 1;
                action = 4;
                ArrayList<Article> articles = new ArrayList<>();
                articles.add(article);
            } else {
                article.mRepinCount -= 1;
                if (article.mRepinCount < 0) {
                    article.mRepinCount = 0;
                }

                action = 5;
            }

            appData.setLastRepinTime(System.currentTimeMillis());

            List<PlatformModel> models = accountManager.getPlatformModels();
            if (article.mUserRepin) {
                if (appData.isRepinShareEnabled() && !models.isEmpty()) {
                    actionHelper.sendAction(action, article, models, adId);
                } else {
                    actionHelper.sendAction(action, article, null, adId);
                }
            } else {
                actionHelper.sendAction(action, article, null, adId);
            }
        }
    }

    @Override
    public void onLikeCountClicked() {
        if (contentFragment != null && contentFragment.isVisible()) {
            contentFragment.onLikeCountClicked();
        } else {
            ToastUtils.showToast(this, AppResources.StringRes.network_unavailable);
        }
    }

    @Override
    public void onShareClicked() {
        // The share click is logged with click_<category> before deciding between the fragment and
        // the local dialog.
        JSONObject extra = JsonUtils.build("position", "detail");
        EventLogger.onEvent(this, "share", "click_" + category, groupId, 0, extra);
        if (contentFragment != null && contentFragment.isVisible()) {
            contentFragment.onShareClicked();
        } else {
            showActionDialog();
        }
    }

    /**
     * Logs nothing unless the item has a positive group id; the item id and aggregation type go
     * into the extra JSON.
     */
    protected void reportItemEvent(String tag, ItemId item) {
        if (item != null && item.mGroupId > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("item_id", item.mItemId);
                json.put("aggr_type", item.mAggrType);
            } catch (JSONException e) {
                //ignore
            }
            EventLogger.onEvent(this, "detail", tag, item.mGroupId, 0, json);
        }
    }

    @Override
    public String getSource() {
        // Answer items, recognised by group flag 0x40000 with article type 0, report
        // answer_detail; all others report detail.
        return isAnswerDetail() ? "answer_detail" : "detail";
    }

    /**
     * Returns the cover view only after the video page exists and its controller has started
     * playback; otherwise it returns null.
     */
    private View getVideoView() {
        View view = null;
        if (videoDetailView != null) {
            IVideoController controller = videoDetailView.getVideoController();
            if (controller != null && controller.isPlaybackStarted()) {
                IMediaLayout mediaLayout = controller.getMediaLayout();
                if (mediaLayout != null) {
                    view = mediaLayout.getCoverView();
                }
            }
        }
        return view;
    }

    /**
     * Matches the source set by parseIntent for notification launches, plus the two alert sources.
     */
    private boolean isNotifyLaunch() {
        return "click_apn".equals(detailSource)
                || "click_news_alert".equals(detailSource)
                || "click_news_notify".equals(detailSource);
    }

    public void hideVideoView() {
        View videoView = getVideoView();
        UIUtils.setViewVisibility(videoView, View.GONE);
    }

    @Override
    public void updateProgress(int progress) {
        // The progress value is set first. A hidden bar then fades in and becomes visible only if
        // the animation loads; errors from the animation are swallowed.
        progressBar.setProgress(progress);
        try {
            if (progressBar.getVisibility() != View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                if (anim != null) {
                    progressBar.startAnimation(anim);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void hideProgress() {
        // Skipped while finishing. The fade-out runs and the bar is hidden only when it is
        // visible.
        if (!isFinishing()) {
            try {
                Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.startAnimation(anim);
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public boolean isLoading() {
        // Always reports not loading.
        return false;
    }
}
