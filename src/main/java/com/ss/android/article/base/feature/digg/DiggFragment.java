package com.ss.android.article.base.feature.digg;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.base.service.ServiceLocator;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.action.ActionConfig;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.app.ArticleMerger;
import com.ss.android.article.base.feature.detail.presenter.CommentPresenter;
import com.ss.android.article.base.feature.detail2.DetailIntentProvider;
import com.ss.android.article.base.feature.feed.activity.BaseArticleListFragment;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.feed.presenter.FeedListResult;
import com.ss.android.article.base.feature.feed.presenter.FeedPresenter;
import com.ss.android.article.base.feature.feed.presenter.FeedPresenterCallback;
import com.ss.android.article.base.feature.feed.presenter.QueryParams;
import com.ss.android.article.base.feature.feedlist.FeedAdapter;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.AnimationHelpers;
import com.ss.android.article.base.ui.TransitionUtils;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged list that reloads when the shared last-update time or the login state changes, and pages
 * older items using a behot-time cursor.
 */
public class DiggFragment extends BaseArticleListFragment implements FeedAdapterCallback,
        FeedPresenterCallback {

    protected final FeedPresenter presenter;

    protected String category;

    private String detailSource;

    protected int queryPage;

    protected boolean isRefresh = true;

    protected boolean firstLoad = true;

    protected boolean lastSettingState = false;

    protected long lastUserRepinTime = -1;

    private long targetRepinTime = -1;

    private String refreshType;

    private View rootView2;

    private int openingDetail;

    private CellRef pendingArticle;

    public DiggFragment() {
        super();
        // The presenter is created in the constructor so it exists before onActivityCreated hands
        // it to CommentPresenter and the query tasks.
        presenter = new FeedPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView2 = super.onCreateView(inflater, container, savedInstanceState);
        return rootView2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // collect category and detail source from bundle
        final Bundle args = getArguments();
        if (args != null) {
            category = args.getString("tag");
            detailSource = args.getString("detail_source");
        }
        // A missing or empty "tag" argument falls back to "news".
        if (StringUtils.isEmpty(category)) {
            category = "news";
        }

        pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullRefreshView.setShowViewWhileRefreshing(false);
        actionManager = new ActionConfig(activityContext);
        detailPresenter =
                new CommentPresenter((BaseActivity) getActivity(), ItemType.ARTICLE, presenter, actionManager, "xiangping");
        adapter = new FeedAdapter(activityContext, this, lifecycleHelper,
                this, 7, tipView, actionManager, "__digg__", false, listView);
        setAdapter(adapter);
        bindAdapter();
        ((FeedAdapter) adapter).dispatchConfig(new DiggItemClickListener(this));
        pullRefreshView.setOnRefreshListener(new DiggRefreshListener(this));
        listView.addItemDecoration(new HeaderTopSpaceDecoration(this, 0, 0, 0, 0));
        isLoadingMore = false;
        // Snapshot of the login state, compared in onResume to decide on a reload.
        lastSettingState = accountManager.isLogin();
    }

    protected void showDeleteDialog(int position) {
        if (!isViewCreated()) {
            return;
        }
        AdDialog.AlertDialogBuilder dialog = articleManager.createDialog(activityContext);
        // Callers pass the adapter index plus the header count, so subtracting it here gives back
        // the adapter index.
        position -= listView.getHeaderViewsCount();
        CellRef item = (CellRef) adapter.getItem(position);
        dialog.setItems(new String[]{activityContext.getString(AppResources.StringRes.dongtai_pop_delete)},
            new DeleteConfirmListener(this, item));
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The position is taken before a possible refresh starts and is scrolled to afterwards.
        int pos = filterItems(-1, false);
        long lastUserRepinTime = articleManager.getLastUpdateTime();
        //如果lastUserRepinTime发生变化，自动refresh
        if (!isLoadingMore && (lastUserRepinTime != this.lastUserRepinTime || lastSettingState != accountManager.isLogin())
                 && openingDetail != 1) {
            this.lastUserRepinTime = lastUserRepinTime;
            isRefresh = true;
            lastSettingState = accountManager.isLogin();
            refreshContent();
        }
        // Reset after the check, so only the first resume after a detail page skips the reload.
        openingDetail = 0;
        scrollToItem(pos);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutRes.digg_fragment_mine;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void handleItemAction(int position, CellRef item, final View convertView,
                                    final FeedAdapterCallback.PlayState state) {
        FragmentActivity activity;
        if (feedItems == null || feedItems.isEmpty()) {
            return;
        }
        activity = getActivity();
        if (activity == null || item == null || position < 0 || position >= feedItems.size()) {
            return;
        }
        // The play state is reused here: autoPlay becomes "view comments" and muted becomes "show
        // write comment dialog" on the detail intent.
        boolean viewComments = state.autoPlay;
        boolean showWriteCommentDialog = state.muted;
        showToast("detail");
        feedPresenter.position = position;
        feedPresenter.items = feedItems;
        articleManager.setFeedState(feedPresenter, 7, null);
        // Marks the detail open so onResume skips its reload and onActivityResult can drop the
        // item.
        openingDetail = 1;
        pendingArticle = feedItems.get(position);
        Intent detailIntent = new Intent();
        detailIntent.putExtra("tag", category);
        detailIntent.putExtra("list_type", 7);
        detailIntent.putExtra("view_comments", viewComments);
        detailIntent.putExtra("show_write_comment_dialog", showWriteCommentDialog);
        ((DiggActivity) getActivity()).openingDetail = true;
        // Request code 110 must match the check in onActivityResult.
        TransitionUtils.startActivityWithTransitionForResult(activity,
                ServiceLocator.getService(DetailIntentProvider.class).getVideoDetailIntent(activity, detailIntent.getExtras()),
                state.videoController != null ? ActivityUtils.getSharedView(state.videoController.coverView) : null, "video_detail_cover",
                "fresco_url_placeholder", 110);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            // The item is removed only if this fragment opened it and its article is no longer
            // marked mUserRepin.
            if (pendingArticle != null && pendingArticle.article != null && openingDetail == 1
                    && !pendingArticle.article.mUserRepin) {
                feedItems.remove(pendingArticle);
                adapter.setItems(feedItems);
            }
            pendingArticle = null;
            if (resultCode == Activity.RESULT_OK) {
                FeedListResult result = articleManager.getFeedResult(7, (String) null);
                // targetRepinTime is set only when the shared update time moved, so the next load
                // scrolls near that item.
                if (result != null && articleManager.getLastUpdateTime() != lastUserRepinTime) {
                    targetRepinTime = result.repinTime;
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void refreshContent() {
        // An empty list always turns the call into a refresh rather than a load-more.
        if (feedItems.isEmpty()) {
            isRefresh = true;
            if (firstLoad) {
                firstLoad = false;
            }
        }

        boolean networkAvailable = NetworkUtils2.isNetworkAvailable();
        // With no network, a load-more is treated as having no more. A refresh still sends its
        // query.
        boolean noMore = !networkAvailable;
        if (!noMore && !isRefresh) {
            noMore = !feedPresenter.hasMore;
        }

        if (isRefresh || !noMore || feedPresenter.canLoadMore) {

            long maxBehotTime = !isRefresh ? 0 : 0;
            if (!isRefresh) {
                // The cursor is the last item's behotTime. It is replaced by cursorTime when that
                // is positive and either earlier or the item has none. For example, item 1,500
                // with cursor 1,200 gives 1,200, and item 0 with cursor 900 gives 900.
                if (!feedItems.isEmpty()) {
                    maxBehotTime = feedItems.get(feedItems.size() - 1).behotTime;
                    if (feedPresenter.cursorTime > 0 && (feedPresenter.cursorTime < maxBehotTime || maxBehotTime <= 0)) {
                        maxBehotTime = feedPresenter.cursorTime;
                    }
                } else {
                    maxBehotTime = 0;
                }
                // With no usable cursor, paging stops and no request is sent.
                if (maxBehotTime <= 0) {
                    feedPresenter.hasMore = false;
                    feedPresenter.canLoadMore = false;
                    return;
                }
                reportRefresh("load_more");
            }

            // Bumping queryPage makes older responses stale, and onDataLoaded drops any whose page
            // differs.
            queryPage++;
            isLoadingMore = true;
            sendDislikeLog();
            if (isRefresh && feedItems.isEmpty()) {
                hideLoading();
            }

            if (!feedItems.isEmpty() && !isRefresh) {
                footerHolder.showLoading();
            } else {
                footerHolder.hideLoading();
            }


            if (isRefresh) {
                pullRefreshView.setRefreshing();
            }

            ArticleQueryObj requestObj = new ArticleQueryObj(queryPage, false, 0, maxBehotTime,
                    20, false, 0, false);
            new ArticleQueryTask(activityContext, presenter, requestObj).start();
        } else {
            pullRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void onQueryStarted(ArticleQueryObj requestObj) {

    }

    @Override
    public void onDataLoaded(boolean success, ArticleQueryObj requestObj) {
        // Drops responses that arrive after the view is gone or that belong to an earlier query.
        if (!isViewCreated() || requestObj == null || requestObj.queryPage != queryPage) {
            return;
        }
        footerHolder.hideLoading();
        isLoadingMore = false;
        // Captured before isRefresh is changed below, so the log label keeps the kind of query
        // that was sent.
        String refresh = isRefresh ? "refresh" : "load_more";
        JSONObject params = JsonUtils.append(QueryParams.build(activityContext, requestObj), "category_id", "video_like");
        if(!TextUtils.isEmpty(refreshType)){
            params = JsonUtils.append(params,"refresh_type",refreshType);
        }
        if (!success) {
            showTipTextTimed(getString(ErrorClassifier.getErrorTextRes(requestObj.errorType)), true);
            if (isRefresh) {
                pullRefreshView.onRefreshComplete();
                isRefresh = false;
            } else {
                setVisibleState(true);
            }
            refreshFeed();
            if (!feedItems.isEmpty()) {
                scrollToRepinPosition();
            }
            targetRepinTime = -1;
            String error_status = "unknown_error";
            // Error types 12 to 19 map to log labels, and any other type stays "unknown_error".
            switch (requestObj.errorType) {
                case 12:
                    error_status = "no_connection";
                    break;
                case 13:
                    error_status = "connect_timeout";
                    break;
                case 14:
                    error_status = "network_timeout";
                    break;
                case 15:
                    error_status = "network_error";
                    break;
                case 16:
                    error_status = "server_error";
                    break;
                case 17:
                    error_status = "api_error";
                    break;
                case 19:
                    error_status = "service_unavailable";
                    break;
            }

            if (!isRefresh) {
                EventLogger.onEvent(getActivity(), "load_status",
                        "category_" + refresh + "_" + error_status, requestObj.elapsedMs, 0, params);
            }
        } else {
            if (!isRefresh) {
                EventLogger.onEvent(getActivity(), "load_status", "category_" + refresh + "_done", 0, 0, params);
            }
            List<CellRef> items = requestObj.items;
            List<CellRef> mergedItems = new ArrayList<>();
            boolean refreshSuceess = false;
            boolean needAutoQuery = false;
            if (isRefresh) {
                // On refresh, the cursor is reset and the list is emptied before the merge, so the
                // new page replaces the old items.
                feedPresenter.cursorTime = 0;
                feedItems.clear();
                mergedItems = ArticleMerger.mergeItems(feedItems, items);
                isRefresh = false;
                refreshSuceess = true;
                // hasMore changes only with network results. Local results keep the previous
                // value.
                if (!requestObj.isLocal) {
                    feedPresenter.hasMore = requestObj.hasMore;
                }
                if (mergedItems.isEmpty()) {
                    feedPresenter.canLoadMore = false;
                }
                if (!requestObj.isLocal && requestObj.needAutoRefresh && requestObj.autoRefresh) {
                    needAutoQuery = true;
                }
                pendingAd = requestObj.adInfo;
                if (requestObj.adInfo != null) {
                    showRestTipDefault(pendingAd, false);
                }
                pullRefreshView.onRefreshComplete();
            } else {
                if (!requestObj.isLocal) {
                    feedPresenter.hasMore = requestObj.hasMore;
                }
                mergedItems = ArticleMerger.mergeItems(feedItems, items);
                // An empty local load-more stops further loading, while any new item turns it back
                // on.
                if (mergedItems.isEmpty()) {
                    if(requestObj.isLocal){
                        feedPresenter.canLoadMore = false;
                    }
                } else {
                    feedPresenter.canLoadMore = true;
                }
            }
            if (!mergedItems.isEmpty()) {
                feedItems.addAll(mergedItems);
            } else if(!isRefresh){
                setVisibleState(true);
            }
            // The cursor moves to nextBehotTime when that is positive and older than the current
            // cursor. Otherwise it steps down by 1, never below 0. For example, cursor 1,000 with
            // next 800 gives 800, and with next 0 gives 999.
            if (requestObj.nextBehotTime > 0
                    && (feedPresenter.cursorTime <= 0 || feedPresenter.cursorTime > requestObj.nextBehotTime)) {
                feedPresenter.cursorTime = requestObj.nextBehotTime;
            } else {
                feedPresenter.cursorTime = Math.max(0, feedPresenter.cursorTime - 1);
            }
            refreshFeed();
            if (!feedItems.isEmpty()) {
                // The list scrolls to the liked target first. It scrolls to the top only after a
                // successful refresh with no target.
                if (!scrollToRepinPosition() && refreshSuceess) {
                    listView.scrollToPosition(0);
                }
            }
            targetRepinTime = -1;
            // A follow-up refresh runs only when the response asked for one and the network is
            // still up.
            if (needAutoQuery && NetworkUtils2.isNetworkAvailable()) {
                isRefresh = true;
                refreshContent();
            }
        }
    }

    /**
     * Finds the item whose like time is closest to targetRepinTime, and on a tie the earlier item
     * wins. For example, target 500 with times 450 and 560 picks the first (50 against 60).
     * Returns true whenever a target is set.
     */
    private boolean scrollToRepinPosition() {
        boolean scrollTo = false;
        if (targetRepinTime > 0) {
            long maxDurtionTime = Long.MAX_VALUE;
            int index = -1;
            for (int i = 0; i < feedItems.size(); i++) {
                CellRef item = feedItems.get(i);
                if (item != null && item.article != null) {
                    long interval = Math.abs(targetRepinTime - item.article.mUserRepinTime);
                    if (maxDurtionTime > interval) {
                        maxDurtionTime = interval;
                        index = i;
                    }
                }
            }
            index += listView.getHeaderViewsCount();
            listView.scrollToPosition(index);
            scrollTo = true;
        }
        return scrollTo;
    }

    @Override
    protected boolean shouldHideDisliked() {
        return super.shouldHideDisliked();
    }

    @Override
    protected void updateEmptyState() {
        // The activity's empty view is shown only when the list is empty and online. Otherwise
        // sendDislikeLog hides it.
        if (feedItems.isEmpty() && NetworkUtils2.isNetworkAvailable()) {
            showActivityEmptyView();
        } else {
            sendDislikeLog();
        }
        updateEmptyState(false);
    }

    public void sendDislikeLog() {
        Activity activity = getActivity();
        if (activity instanceof DiggActivity) {
            ((DiggActivity) activity).hideEmptyView();
        }
    }

    public void showActivityEmptyView() {
        Activity activity = getActivity();
        if (activity instanceof DiggActivity) {
            ((DiggActivity) activity).showEmptyView();
        }
    }

    public void updateEmptyState(boolean forceUpdate) {
        FragmentActivity activity = getActivity();
        // A hidden fragment updates the activity's edit state only when forced.
        if (activity != null && activity instanceof DiggActivity && (!isHidden() || forceUpdate)) {
            ((DiggActivity) activity).updateEditState(!feedItems.isEmpty(), forceUpdate);
        }
    }

    public void setDiggMode(boolean feedVisible) {
        adapter.setFeedVisible(feedVisible);
        // Stamps the shared update time that onResume compares against lastUserRepinTime.
        articleManager.setLastUpdateTime(System.currentTimeMillis());
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    public void onPageChanged(int state, int staticPosition, int methodPosition) {
        super.onPageChanged(state, staticPosition, methodPosition);
        // Preloading starts once methodPosition is past 1 and at most 5 beyond staticPosition plus
        // state. For example, staticPosition 10 and state 3 allow up to 18.
        if (methodPosition > 1 && methodPosition <= staticPosition + state + 5) {
            onPrepare();
        }
        updateLoadState();
    }

    public void updateLoadState() {
        if (adapter != null) {
            boolean scroolFling = false;
            if (tipHelper != null) {
                // The scrolling flag is the inverse of tipHelper's refreshing state, and stays
                // false when there is no tipHelper.
                scroolFling = !tipHelper.isRefreshing(pullRefreshView);
            }
            adapter.setScrolling(scroolFling, false);
        }
    }

    @Override
    protected void onPrepare() {
        if (!isLoadingMore && !feedItems.isEmpty()) {
            if (feedPresenter.hasMore || feedPresenter.canLoadMore) {
                if (lifecycleHelper.isResumed()) {
                    if (feedPresenter.hasMore) {
                        footerHolder.hideLoading();
                        long current = System.currentTimeMillis();
                        // Load-more runs automatically only after the page has been visible for
                        // over a second and holds more than 5 items.
                        if (isPageVisible() && current - visibleSinceTime > 1000 &&
                                feedItems.size() > 5) {
                            refreshContent();
                        }
                    } else {
                        footerHolder.showFooterMessage(AppResources.StringRes.no_more_content);
                    }
                } else {
                    footerHolder.hideLoading();
                }
            } else {
                footerHolder.hideLoading();
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount, int lastVisibleItem) {
        super.onScrolled(firstVisibleItem, visibleItemCount, totalItemCount, lastVisibleItem);
        updateLoadState();
    }

    @Override
    public String getChannel() {
        return super.getChannel();
    }

    @Override
    public void removeItem(final CellRef item) {
        if (feedItems == null || feedItems.isEmpty()) {
            return;
        }
        removeItem(item, true);
    }

    void removeItem(CellRef item, boolean animate) {
        if (item == null) {
            return;
        }
        animateRemoveItem(item);
        reportArticleShow(item);
    }

    @Override
    protected void showToast(String action) {
        EventLogger.onEvent(activityContext, "", action);
    }

    public void clearData() {
        feedItems.clear();
        refreshFeed();
        footerHolder.hideLoading();
    }

    private void reportArticleShow(final CellRef item) {
        final Article article = item.article;
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("position", "list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject presentJson = new JSONObject();
        try {
            presentJson.put("Group Id", article.mGroupId);
            presentJson.put("Style Id", item.videoStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        feedLoader.sendAction(19, article, null, item.adInfo);
        if (article.mPgcUser != null) {

        }
    }

    private void animateRemoveItem(CellRef item) {
        if (item == null) {
            return;
        }
        // Only rows currently laid out are animated. An off-screen removal gets no animation here.
        int position = adapter.indexOfItem(item) + listView.getHeaderViewsCount();
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();

        if (position < 0) {
            return;
        }
        if (position >= first && position <= last) {
            int wantedChild = position - first;

            if (wantedChild < 0 || wantedChild >= listView.getChildCount()) {
                return;
            }

            final View view = listView.getChildAt(wantedChild);

            // Fades out over 150 ms, then collapses the height to 1 px over 200 ms. The set is
            // stored on the adapter with its view.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1, 0).setDuration(150);

            int initialHeight = view.getHeight();
            ValueAnimator heightAnim = ValueAnimator.ofInt(initialHeight, 1).setDuration(200);
            heightAnim.addUpdateListener(new AnimationHelpers.HeightUpdateListener(view));

            AnimatorSet animSet = new AnimatorSet();
            animSet.play(heightAnim).after(alphaAnim);
            animSet.addListener(new RemoveItemAnimatorListener(this, view, dislikeAnimListener, view, item));
            animSet.setInterpolator(new LinearInterpolator());
            animSet.start();
            adapter.putAnimation(view, animSet);
        }
    }

    protected void reportRefresh(String categoryId, String... params) {
        // Remembered so the next onDataLoaded log carries it as "refresh_type".
        refreshType = categoryId;
        JSONObject jsonParams = JsonUtils.build("category_id", "video_like");
        if (!ArrayUtils.isEmpty(params)) {
            JsonUtils.append(jsonParams, params);
        }
        EventLogger.onEvent(getActivity(), "refresh", categoryId, 0, 0, jsonParams);
    }
}
