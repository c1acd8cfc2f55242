/*
 * Shows the user's liked videos as a feed list inside DiggActivity, loading pages through
 * FeedPresenter and ArticleQueryTask. refreshContent starts either a full refresh or a load-more
 * keyed by a time cursor, and onArticleListReceived merges the reply. queryPage tags each request
 * so that stale replies are dropped. listResult carries hasMore, canLoadMore and bottomTime from
 * one page to the next. Opening an item launches the video detail for a result; on return, an item
 * the user un-liked is removed. Empty and edit states are pushed to the activity through
 * updateEmptyState, showActivityEmptyView and sendDislikeLog.
 */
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
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener;
import com.ss.android.article.base.feature.feed.presenter.QueryEventHelper;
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

public class DiggFragment extends BaseArticleListFragment implements FeedAdapterCallback,
        ArticleQueryListener {

    /**
     * Created with this fragment as its listener, then handed to the comment presenter and to
     * every query task.
     */
    protected final FeedPresenter presenter;

    protected String category;

    private String detailSource;

    /**
     * Incremented for each request and carried as its queryId. Only the reply to the latest
     * request is applied.
     */
    protected int queryPage;

    /**
     * When true, the next query replaces the list instead of appending to it. A refresh reply,
     * whether it succeeds or fails, clears it.
     */
    protected boolean isRefresh = true;

    protected boolean firstLoad = true;

    /**
     * The login state the list was loaded under. A change seen in onResume forces a reload.
     */
    protected boolean lastSettingState = false;

    /**
     * Starts at -1, so any other stored repin time makes onResume load the list.
     */
    protected long lastUserRepinTime = -1;

    /**
     * Set after a detail returns RESULT_OK. The next list reply scrolls to the item whose repin
     * time is nearest, and then this goes back to -1.
     */
    private long targetRepinTime = -1;

    private String refreshType;

    private View rootView2;

    /**
     * Set to 1 when an item is opened and to 0 at the end of onResume. onActivityResult runs
     * before that reset, so it can still see the 1. The same 1 blocks the auto-reload on that
     * resume.
     */
    private int openingDetail;

    private CellRef pendingArticle;

    public DiggFragment() {
        super();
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
        // Missing arguments, or an empty tag, fall back to "news".
        if (StringUtils.isEmpty(category)) {
            category = "news";
        }

        // Pulling by hand is disabled; refreshes start only from code.
        pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullRefreshView.setShowViewWhileRefreshing(false);
        actionConfig = new ActionConfig(context);
        commentPresenter =
                new CommentPresenter((BaseActivity) getActivity(), ItemType.ARTICLE, presenter, actionConfig, "xiangping");
        // The list type 7 must match getFeedType, saveListData, the detail extras and the query
        // object used elsewhere in this class.
        feedAdapter = new FeedAdapter(context, this, feedTimer,
                (BaseActivity) getActivity(), 7, tipView, actionConfig, "__digg__", false, recyclerView);
        recyclerView.setAdapter((FeedAdapter) feedAdapter);
        bindAdapter();
        ((FeedAdapter) feedAdapter).setOnItemLongClickListener(new DiggItemClickListener(this));
        pullRefreshView.setOnRefreshListener(new DiggRefreshListener(this));
        recyclerView.addItemDecoration(new HeaderTopSpaceDecoration(this, 0, 0, 0, 0));
        loading = false;
        // Records the login state so that onResume can detect a later change.
        lastSettingState = accountManager.isLogin();
    }

    protected void showDeleteDialog(int position) {
        if (!isViewCreated()) {
            return;
        }
        AdDialog.AlertDialogBuilder dialog = appData.createDialog(context);
        // DiggItemClickListener adds the header count and this line removes it again. For example,
        // with 2 headers, adapter position 3 arrives as 5 and is looked up at 3.
        position -= recyclerView.getHeaderViewsCount();
        CellRef item = (CellRef) feedAdapter.getItem(position);
        dialog.setItems(new String[]{context.getString(AppResources.StringRes.dongtai_pop_delete)},
            new DeleteConfirmListener(this, item));
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        int pos = refreshList(-1, false);
        long lastUserRepinTime = appData.getLastRepinTime();
        //如果lastUserRepinTime发生变化，自动refresh
        if (!loading && (lastUserRepinTime != this.lastUserRepinTime || lastSettingState != accountManager.isLogin())
                 && openingDetail != 1) {
            this.lastUserRepinTime = lastUserRepinTime;
            isRefresh = true;
            lastSettingState = accountManager.isLogin();
            refreshContent();
        }
        openingDetail = 0;
        // pos was taken from refreshList at the start of this method.
        scrollToItem(pos);
    }

    @Override
    protected int getFeedType() {
        return 7;
    }

    @Override
    protected void onListUpdated() {
        updateEmptyState();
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
        // Taps on an empty list, on a missing item or at a position outside items are ignored.
        if (items == null || items.isEmpty()) {
            return;
        }
        activity = getActivity();
        if (activity == null || item == null || position < 0 || position >= items.size()) {
            return;
        }
        boolean viewComments = state.autoPlay;
        boolean showWriteCommentDialog = state.muted;
        showToast("detail");
        listResult.position = position;
        listResult.items = items;
        // The current list and the tapped position are stored before the detail starts.
        // onActivityResult later reads a FeedListResult back under the same type.
        appData.saveListData(listResult, 7, null);
        // This marks the launch for both the fragment and the activity, so that onResume skips its
        // auto-reload and the activity's onStop skips its stay report.
        openingDetail = 1;
        pendingArticle = items.get(position);
        Intent detailIntent = new Intent();
        detailIntent.putExtra("tag", category);
        detailIntent.putExtra("list_type", 7);
        detailIntent.putExtra("view_comments", viewComments);
        detailIntent.putExtra("show_write_comment_dialog", showWriteCommentDialog);
        ((DiggActivity) getActivity()).openingDetail = true;
        // The request code 110 must match the check in onActivityResult. The shared element is the
        // video view when the controller still holds one; otherwise it is null.
        TransitionUtils.startActivityWithTransitionForResult(activity,
                ServiceLocator.getService(DetailIntentProvider.class).getVideoDetailIntent(activity, detailIntent.getExtras()),
                state.videoController != null && state.videoController.viewRef != null ? ActivityUtils.getSharedView(state.videoController.viewRef.get()) : null, "video_detail_cover",
                "fresco_url_placeholder", 110);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            // The opened item is dropped when its article is no longer marked mUserRepin, that is,
            // when it was un-liked in the detail.
            if (pendingArticle != null && pendingArticle.article != null && openingDetail == 1
                    && !pendingArticle.article.mUserRepin) {
                items.remove(pendingArticle);
                feedAdapter.setItems(items);
            }
            pendingArticle = null;
            if (resultCode == Activity.RESULT_OK) {
                FeedListResult result = appData.getFeedListResult(7, (String) null);
                // The scroll target is kept only when the stored repin time differs from the one
                // this list was loaded for.
                if (result != null && appData.getLastRepinTime() != lastUserRepinTime) {
                    targetRepinTime = result.repinTime;
                }
            }
        }
    }

    /**
     * Sends at most one query. A refresh asks for the first 20 items with cursor 0. A load-more
     * asks for the 20 items below the oldest one shown. A refresh is sent even offline. A
     * load-more is sent when online with hasMore set, or whenever canLoadMore is set.
     */
    protected void refreshContent() {
        // An empty list always gets a full refresh rather than a load-more.
        if (items.isEmpty()) {
            isRefresh = true;
            if (firstLoad) {
                firstLoad = false;
            }
        }

        boolean networkAvailable = NetworkUtils2.isNetworkAvailable();
        boolean noMore = !networkAvailable;
        if (!noMore && !isRefresh) {
            noMore = !listResult.hasMore;
        }

        if (isRefresh || !noMore || listResult.canLoadMore) {

            long maxBehotTime = !isRefresh ? 0 : 0;
            if (!isRefresh) {
                if (!items.isEmpty()) {
                    maxBehotTime = items.get(items.size() - 1).behotTime;
                    // The cursor is the smaller of the last item's behotTime and a positive
                    // bottomTime. For example, a behotTime of 500 and a bottomTime of 450 give
                    // 450. A bottomTime of 0 gives 500. A behotTime of 0 and a bottomTime of 300
                    // give 300.
                    if (listResult.bottomTime > 0 && (listResult.bottomTime < maxBehotTime || maxBehotTime <= 0)) {
                        maxBehotTime = listResult.bottomTime;
                    }
                } else {
                    maxBehotTime = 0;
                }
                // Without a positive cursor, paging ends: both flags are cleared and nothing is
                // sent.
                if (maxBehotTime <= 0) {
                    listResult.hasMore = false;
                    listResult.canLoadMore = false;
                    return;
                }
                reportRefresh("load_more");
            }

            // The page number is bumped before the request is built, so any reply still pending is
            // ignored when it arrives.
            queryPage++;
            loading = true;
            sendDislikeLog();
            if (isRefresh && items.isEmpty()) {
                hideLoading();
            }

            // The footer spinner shows only for a load-more on a non-empty list.
            if (!items.isEmpty() && !isRefresh) {
                footerHolder.showLoading();
            } else {
                footerHolder.hide();
            }


            if (isRefresh) {
                pullRefreshView.setRefreshing();
            }

            ArticleQueryObj requestObj = new ArticleQueryObj(queryPage, false, 7, maxBehotTime,
                    20, false, 0, "");
            new ArticleQueryTask(context, presenter, requestObj).start();
        } else {
            pullRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void onQueryStart(ArticleQueryObj requestObj) {

    }

    @Override
    public void onArticleListReceived(boolean success, ArticleQueryObj requestObj) {
        // Replies that arrive after the view is gone, or that belong to an older request, are
        // discarded.
        if (!isViewCreated() || requestObj == null || requestObj.queryId != queryPage) {
            return;
        }
        footerHolder.hide();
        loading = false;
        // The mode is captured before the branches below clear isRefresh.
        String refresh = isRefresh ? "refresh" : "load_more";
        JSONObject params = JsonUtils.append(QueryEventHelper.buildParams(context, requestObj), "category_id", "video_like");
        if(!TextUtils.isEmpty(refreshType)){
            params = JsonUtils.append(params,"refresh_type",refreshType);
        }
        if (!success) {
            showTip(getString(ErrorClassifier.getErrorTextRes(requestObj.errorType)), true);
            if (isRefresh) {
                pullRefreshView.onRefreshComplete();
                isRefresh = false;
            } else {
                footerHolder.showMore();
            }
            refreshList();
            if (!items.isEmpty()) {
                scrollToRepinPosition();
            }
            targetRepinTime = -1;
            String error_status = "unknown_error";
            // Known error types map to labels; any other type keeps "unknown_error".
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

            // By this point isRefresh is always false, so every failure is logged, labelled with
            // the mode captured in refresh.
            if (!isRefresh) {
                EventLogger.onEvent(getActivity(), "load_status",
                        "category_" + refresh + "_" + error_status, requestObj.networkCost, 0, params);
            }
        } else {
            // A successful refresh is not logged; a successful load-more is.
            if (!isRefresh) {
                EventLogger.onEvent(getActivity(), "load_status", "category_" + refresh + "_done", 0, 0, params);
            }
            List<CellRef> newItems = requestObj.cellRefs;
            List<CellRef> mergedItems = new ArrayList<>();
            boolean refreshSuceess = false;
            boolean needAutoQuery = false;
            if (isRefresh) {
                listResult.bottomTime = 0;
                // A refresh resets the cursor and merges against an emptied list.
                items.clear();
                mergedItems = ArticleMerger.mergeItems(items, newItems);
                isRefresh = false;
                refreshSuceess = true;
                // Offline replies never overwrite hasMore.
                if (!requestObj.offline) {
                    listResult.hasMore = requestObj.hasMore;
                }
                if (mergedItems.isEmpty()) {
                    listResult.canLoadMore = false;
                }
                // An online reply that carries refreshFlag causes an immediate second refresh once
                // this reply is applied, if the network is up.
                if (!requestObj.offline && requestObj.refreshFlag) {
                    needAutoQuery = true;
                }
                refreshAd = (com.ss.android.ad.model.RefreshAd) requestObj.adModel;
                if (requestObj.adModel != null) {
                    showRefreshTip(refreshAd, false);
                }
                pullRefreshView.onRefreshComplete();
            } else {
                if (!requestObj.offline) {
                    listResult.hasMore = requestObj.hasMore;
                }
                mergedItems = ArticleMerger.mergeItems(items, newItems);
                // An empty load-more disables canLoadMore only when the reply was offline. Any new
                // item turns it back on.
                if (mergedItems.isEmpty()) {
                    if(requestObj.offline){
                        listResult.canLoadMore = false;
                    }
                } else {
                    listResult.canLoadMore = true;
                }
            }
            if (!mergedItems.isEmpty()) {
                items.addAll(mergedItems);
            } else if(!isRefresh){
                footerHolder.showMore();
            }
            // bottomTime takes lastCursor when that is positive and lower than the current value,
            // or when none is set yet. Otherwise it drops by 1 but not below 0. For example,
            // starting from 0 with cursor 900 gives 900; a later cursor of 950 then gives 899.
            if (requestObj.lastCursor > 0
                    && (listResult.bottomTime <= 0 || listResult.bottomTime > requestObj.lastCursor)) {
                listResult.bottomTime = requestObj.lastCursor;
            } else {
                listResult.bottomTime = Math.max(0, listResult.bottomTime - 1);
            }
            refreshList();
            if (!items.isEmpty()) {
                // A pending repin target wins. Otherwise only a successful refresh jumps to the
                // top.
                if (!scrollToRepinPosition() && refreshSuceess) {
                    recyclerView.scrollToPosition(0);
                }
            }
            targetRepinTime = -1;
            // The second refresh clears the queryPage check, because refreshContent bumps
            // queryPage again.
            if (needAutoQuery && NetworkUtils2.isNetworkAvailable()) {
                isRefresh = true;
                refreshContent();
            }
        }
    }

    /**
     * Scrolls to the item whose mUserRepinTime is nearest targetRepinTime, keeping the first item
     * on ties. For example, a target of 1000 with repin times 1200, 950 and 990 gives gaps of 200,
     * 50 and 10, so index 2 plus the header count is chosen.
     */
    private boolean scrollToRepinPosition() {
        boolean scrollTo = false;
        if (targetRepinTime > 0) {
            long maxDurtionTime = Long.MAX_VALUE;
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                CellRef item = items.get(i);
                if (item != null && item.article != null) {
                    long interval = Math.abs(targetRepinTime - item.article.mUserRepinTime);
                    if (maxDurtionTime > interval) {
                        maxDurtionTime = interval;
                        index = i;
                    }
                }
            }
            index += recyclerView.getHeaderViewsCount();
            recyclerView.scrollToPosition(index);
            scrollTo = true;
        }
        return scrollTo;
    }

    @Override
    protected boolean shouldRemoveDisliked() {
        return super.shouldRemoveDisliked();
    }

    /**
     * An empty list shows the activity's empty view only when online. Otherwise the empty view is
     * hidden. The edit state is then updated without forcing.
     */
    protected void updateEmptyState() {
        if (items.isEmpty() && NetworkUtils2.isNetworkAvailable()) {
            showActivityEmptyView();
        } else {
            sendDislikeLog();
        }
        updateEmptyState(false);
    }

    /**
     * Online, an empty list is told by the activity's empty view (updateEmptyState), so the base
     * list's no-data view (no network, retry) shows only offline: one empty state at a time.
     */
    @Override
    public void showNoData() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            super.showNoData();
        }
    }

    /**
     * Hides the activity's empty view. It is called before each query and whenever
     * updateEmptyState finds items or no network.
     */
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

    /**
     * forceUpdate applies even while hidden, and through updateEditState it always leaves edit
     * mode. Without it, only an empty list leaves edit mode.
     */
    public void updateEmptyState(boolean forceUpdate) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof DiggActivity && (!isHidden() || forceUpdate)) {
            ((DiggActivity) activity).updateEditState(!items.isEmpty(), forceUpdate);
        }
    }

    /**
     * The stamp changes the stored last repin time. When getLastRepinTime returns it, the next
     * onResume sees a difference and reloads the list unless a load is running.
     */
    public void setDiggMode(boolean feedVisible) {
        feedAdapter.setFeedVisible(feedVisible);
        appData.setLastRepinTime(System.currentTimeMillis());
    }

    protected int getTitleResId() {
        return 0;
    }

    /**
     * onPrepare runs when methodPosition is above 1 and at most staticPosition + state + 5. For
     * example, with state 10 and staticPosition 3, the values 2 to 18 trigger it. The load state
     * is updated in every case.
     */
    public void onPageChanged(int state, int staticPosition, int methodPosition) {
        if (methodPosition > 1 && methodPosition <= staticPosition + state + 5) {
            onPrepare();
        }
        updateLoadState();
    }

    public void updateLoadState() {
        if (feedAdapter != null) {
            // Without a pull view this stays false. Otherwise it is true whenever no refresh is
            // running.
            boolean scroolFling = false;
            if (pullRefreshView != null) {
                scroolFling = !pullRefreshView.isRefreshing();
            }
            feedAdapter.setScrolling(scroolFling, false);
        }
    }

    @Override
    protected void onPrepare() {
        // An automatic load-more needs all of these: no load running, a non-empty list, hasMore
        // set, a resumed and visible fragment, over 1000 ms since startTime and more than 5 items.
        if (!loading && !items.isEmpty()) {
            if (listResult.hasMore || listResult.canLoadMore) {
                if (isResumed()) {
                    if (listResult.hasMore) {
                        footerHolder.hide();
                        long current = System.currentTimeMillis();
                        if (getUserVisibleHint() && current - startTime > 1000 &&
                                items.size() > 5) {
                            refreshContent();
                        }
                    } else {
                        // canLoadMore without hasMore shows the no-more-content text instead of
                        // loading.
                        footerHolder.showText(AppResources.StringRes.no_more_content);
                    }
                } else {
                    footerHolder.hide();
                }
            } else {
                footerHolder.hide();
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        updateLoadState();
    }

    @Override
    public String getChannel() {
        return super.getChannel();
    }

    @Override
    public void removeItem(final CellRef item) {
        if (items == null || items.isEmpty()) {
            return;
        }
        removeItem(item, true);
    }

    void removeItem(CellRef item, boolean animate) {
        if (item == null) {
            return;
        }
        // The animation listener receives the item, and the action is sent right away.
        animateRemoveItem(item);
        reportArticleShow(item);
    }

    @Override
    protected void showToast(String action) {
        EventLogger.onEvent(context, "", action);
    }

    /**
     * Empties the list and hides the footer. listResult's paging flags and bottomTime are left as
     * they are.
     */
    public void clearData() {
        items.clear();
        refreshList();
        footerHolder.hide();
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
        feedLoader.sendAction(19, article, null, item.adId);
        if (article.mPgcUser != null) {

        }
    }

    private void animateRemoveItem(CellRef item) {
        if (item == null) {
            return;
        }
        // Only rows currently on screen are animated. Off-screen or missing items return without
        // any animation.
        int position = feedAdapter.indexOfItem(item) + recyclerView.getHeaderViewsCount();
        int first = recyclerView.getFirstVisiblePosition();
        int last = recyclerView.getLastVisiblePosition();

        if (position < 0) {
            return;
        }
        if (position >= first && position <= last) {
            // The child index is counted from the first visible row. For example, with position 7
            // and first 5, this picks child 2.
            int wantedChild = position - first;

            if (wantedChild < 0 || wantedChild >= recyclerView.getChildCount()) {
                return;
            }

            final View view = recyclerView.getChildAt(wantedChild);

            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1, 0).setDuration(150);

            int initialHeight = view.getHeight();
            ValueAnimator heightAnim = ValueAnimator.ofInt(initialHeight, 1).setDuration(200);
            heightAnim.addUpdateListener(new AnimationHelpers.HeightUpdateListener(view));

            AnimatorSet animSet = new AnimatorSet();
            // The row fades out over 150 ms and then shrinks to 1 px over 200 ms, 350 ms in all.
            animSet.play(heightAnim).after(alphaAnim);
            animSet.addListener(new RemoveItemAnimatorListener(this, view, animationFinishCallback, view, item));
            animSet.setInterpolator(new LinearInterpolator());
            animSet.start();
            // The running set is registered with the adapter for this view.
            feedAdapter.putAnimation(view, animSet);
        }
    }

    protected void reportRefresh(String categoryId, String... params) {
        // The category is kept as refreshType, which onArticleListReceived adds to its load_status
        // parameters.
        refreshType = categoryId;
        JSONObject jsonParams = JsonUtils.build("category_id", "video_like");
        if (!ArrayUtils.isEmpty(params)) {
            JsonUtils.append(jsonParams, params);
        }
        EventLogger.onEvent(getActivity(), "refresh", categoryId, 0, 0, jsonParams);
    }
}
