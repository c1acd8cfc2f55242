/*
 * Shows a paged history list and keeps it in sync with a server. refreshContent sends either a
 * full reload or a load-more query through ArticleQueryTask, and onArticleListReceived merges the
 * reply into the shared items list, updates the paging flags and cursor, then redraws and scrolls.
 * queryPage tags each query, so only the reply whose queryId matches is applied. Reloads come from
 * onResume (history version or night mode changed), onPrepare near the list end, and a follow-up
 * when the server sets refreshFlag. Deletes from the long-press dialog or the host's edit mode
 * animate the row out and send a server delete, and the hosting PlayHistoryActivity is told about
 * empty and editable states.
 */
package com.ss.android.article.base.feature.history;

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
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.action.ActionConfig;
import com.ss.android.ad.model.AdModel;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.ArticleMerger;
import com.ss.android.article.base.feature.detail.presenter.CommentPresenter;
import com.ss.android.article.base.feature.detail2.DetailIntentProvider;
import com.ss.android.article.base.feature.feed.activity.BaseArticleListFragment;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryHandler;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.feed.presenter.FeedListResult;
import com.ss.android.article.base.feature.feed.presenter.QueryEventHelper;
import com.ss.android.article.base.feature.feedlist.FeedAdapter;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.AnimationHelpers;
import com.ss.android.article.base.ui.TransitionUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.CallbackWrapper;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.model.ItemType;
import com.bytedance.common.utility.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoHistoryFragment extends BaseArticleListFragment implements FeedAdapterCallback, ArticleQueryListener {

    /**
     * onActivityResult acts only on results carrying this request code.
     */
    private static final int REQUEST_CODE_DETAIL = 110;
    protected String category;
    /**
     * Incremented before every query; replies whose queryId differs are dropped in
     * onArticleListReceived.
     */
    protected int queryPage;
    /**
     * True when the next or running query is a full reload rather than a load-more; it starts true
     * so the first load replaces the list.
     */
    protected boolean refreshing = true;
    protected boolean initialLoad = true;
    /**
     * Night-mode value at the last reload; a different value in onResume forces a reload.
     */
    protected boolean nightMode = false;
    /**
     * History version seen at the last reload; -1 makes the first onResume reload unless the
     * stored version is also -1.
     */
    protected long lastHistoryTime = -1L;
    protected final ArticleQueryHandler queryPresenter = new ArticleQueryHandler(this);
    /**
     * Keeps the callback of the most recent delete.
     */
    private ResultCallback<Void> deleteCallback;
    /**
     * Set by refreshWithTag and added as refresh_type to the load_status event extras.
     */
    private String refreshType;
    /**
     * Repin time to scroll to after the next reply; values of 0 or below mean no target, and every
     * reply resets it to -1.
     */
    private long scrollTargetTime = -1;
    /**
     * Set when a row opens detail; onActivityResult removes currentItem only when detailState is 1
     * and this is false.
     */
    public boolean detailOpened;
    public CellRef currentItem;
    private String detailSource;
    /**
     * 1 from opening a detail screen here until the next onResume, which then skips its reload; 0
     * otherwise.
     */
    private int detailState;
    private View rootView3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView3 = super.onCreateView(inflater, container, savedInstanceState);
        return rootView3;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are optional; without a tag the category falls back to news.
        Bundle extras = getArguments();
        if (extras != null) {
            category = extras.getString("tag");
            detailSource = extras.getString("detail_source");
        }

        if (StringUtils.isEmpty(category)) {
            category = "news";
        }

        this.pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.pullRefreshView.setShowViewWhileRefreshing(false);

        actionConfig = new ActionConfig(context);
        commentPresenter = new CommentPresenter((BaseActivity) getActivity(), ItemType.ARTICLE, queryPresenter, actionConfig, "xiangping");

        // List type 6 here matches getFeedType, saveListData, getFeedListResult and the query
        // object, so the detail screen and the queries work on the same list.
        feedAdapter = new FeedAdapter(context, this, feedTimer,
                (BaseActivity) getActivity(), 6, tipView, actionConfig, "__history__", false, recyclerView);
        recyclerView.setAdapter((FeedAdapter) feedAdapter);
        bindAdapter();

        ((FeedAdapter) feedAdapter).setOnItemLongClickListener(new HistoryLongClickListener(this));

        this.pullRefreshView.setOnRefreshListener(new HistoryRefreshListener(this));
        recyclerView.addItemDecoration(new HistoryItemDecoration(this, 0, 0, 0, 0));
        // Start idle so the first onResume or onPrepare may start a query.
        loading = false;

        // Baseline for the night-mode comparison in onResume.
        nightMode = appData.isNightMode();
    }

    /**
     * Opens a one-entry delete dialog for the row at a list position that includes the header
     * offset. It returns early once the view is gone. The chosen item goes to
     * DeleteConfirmListener.
     */
    protected void showDeleteDialog(int position) {
        if (!isViewCreated()) {
            return;
        }
        final AdDialog.AlertDialogBuilder builder = appData.createDialog(context);
        EventLogger.onEvent(context, "long_click_toast", "video_history");
        // Undo the header count added by HistoryLongClickListener to get the adapter index.
        position -= recyclerView.getHeaderViewsCount();
        final CellRef item = (CellRef) feedAdapter.getItem(position);
        builder.setItems(new String[]{
                context.getString(AppResources.StringRes.dongtai_pop_delete)
        }, new DeleteConfirmListener(this, item));
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Also runs right after onActivityResult when returning from detail. An item flagged deleted
     * is scheduled for removal, or else the list is redrawn and its scroll position taken. A full
     * reload follows only when the version or night mode changed and this is not the return from a
     * detail screen opened here.
     */
    @Override
    public void onResume() {
        super.onResume();
        int scollPosition = -1;
        // removeDeletedItems returns true only after posting a delayed delete; only then is the
        // redraw skipped.
        if (!removeDeletedItems()) {
            scollPosition = refreshList(scollPosition, false);
        }

        final long historyTime = appData.getHistoryVersion();
        if (!loading && ((historyTime != lastHistoryTime) || nightMode != appData.isNightMode())
                && detailState != 1) {
            // Record the version and mode before loading so the next resume does not reload again
            // for the same change.
            lastHistoryTime = historyTime;
            refreshing = true;
            nightMode = appData.isNightMode();
            refreshContent();
        }
        // Clear the detail marker so later resumes can reload normally.
        detailState = 0;
        currentItem = null;
        detailOpened = true;
        scrollToItem(scollPosition);
    }

    @Override
    protected int getFeedType() {
        return 6;
    }

    @Override
    protected void onListUpdated() {
        updateEmptyState();
    }

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutRes.history_fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void handleItemAction(final int position, final CellRef item, View pressedView, FeedAdapterCallback.PlayState videoState) {
        if (items == null || items.isEmpty()) {
            return;
        }

        final FragmentActivity activity = getActivity();
        if (activity == null || item == null || position < 0 || position >= items.size()) {
            return;
        }

        // The play state's autoPlay and muted flags are passed on as view_comments and
        // show_write_comment_dialog.
        final boolean goComment = videoState.autoPlay;
        final boolean showWriteCommentDialog = videoState.muted;

        // The showToast override only logs a detail event.
        showToast("detail");
        // List and position are saved under type 6 for the detail screen; detailState 1 makes the
        // next onResume skip its reload.
        listResult.position = position;
        listResult.items = items;
        appData.saveListData(this.listResult, 6, null);
        detailState = 1;
        currentItem = this.items.get(position);
        detailOpened = true;

        Intent intent = new Intent();
        intent.putExtra("tag", category);
        intent.putExtra("list_type", 6);
        intent.putExtra("view_comments", goComment);
        intent.putExtra("history_click_source", "history_tab");
        intent.putExtra("show_write_comment_dialog", showWriteCommentDialog);
        ((PlayHistoryActivity)getActivity()).statsReported = true;
        // A shared transition view exists only when the play state has a controller with a view
        // reference; otherwise null is passed.
        TransitionUtils.startActivityWithTransitionForResult(activity, ServiceLocator.getService(DetailIntentProvider.class).getVideoDetailIntent(activity, intent.getExtras()),
                videoState.videoController != null && videoState.videoController.viewRef != null ? ActivityUtils.getSharedView(videoState.videoController.viewRef.get()) : null,
                "video_detail_cover","fresco_url_placeholder", REQUEST_CODE_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETAIL) {
            // Removes the opened item from the list only if detailOpened has been cleared by the
            // time the result arrives.
            if (detailState == 1 && !detailOpened) {
                items.remove(currentItem);
                feedAdapter.setItems(items);
            }
            if (resultCode == Activity.RESULT_OK) {
                // Only when the history version differs from lastHistoryTime does the saved list's
                // repinTime become the scroll target that scrollToTargetItem uses after the next
                // reply.
                final FeedListResult feedListResult = appData.getFeedListResult(6, (String) null);

                if (feedListResult != null && appData.getHistoryVersion() != lastHistoryTime) {
                    //滑动到当前播放项
                    scrollTargetTime = feedListResult.repinTime;
                }
            }
        }
    }

    /**
     * Starts one query, a full reload or a load-more past the oldest loaded time; an empty list
     * always forces a full reload. A load-more returns early when there is nothing to fetch, and
     * turns load-more off if no usable cursor time can be found.
     */
    protected void refreshContent() {
        if (items.isEmpty()) {
            refreshing = true;
            if (initialLoad) {
                initialLoad = false;
            }
        }

        // nothing to load: no network, or a load-more with no further data
        boolean noMoreData = !NetworkUtils2.isNetworkAvailable() || (!refreshing && !listResult.canLoadMore);
        // Returns only for a load-more that is offline or has canLoadMore false, and also has
        // hasMore false. A reload never returns here, even offline.
        if (!refreshing && noMoreData && !listResult.hasMore) {
            pullRefreshView.onRefreshComplete();
            return;
        }

        // The cursor stays 0 for a full reload.
        long maxTime = 0;
        if (!refreshing) {
            if (!items.isEmpty()) {
                // The cursor is the last item's behotTime, replaced by bottomTime when that is
                // positive and either smaller or behotTime is not positive. For example, behotTime
                // 500 with bottomTime 480 gives 480, and bottomTime 0 leaves 500.
                maxTime = items.get(items.size() - 1).behotTime;
                if (listResult.bottomTime > 0
                        && (listResult.bottomTime < maxTime || maxTime <= 0)) {
                    maxTime = listResult.bottomTime;
                }
            }

            // With no positive cursor, paging cannot advance, so both flags are cleared until a
            // later reply sets them again.
            if (maxTime <= 0) {
                //Something goes wrong, stop trying to load more
                listResult.canLoadMore = false;
                listResult.hasMore = false;
                return;
            }

            // Stores load_more as refreshType and logs a refresh event.
            refreshWithTag("load_more");

        }

        // Gives this query a new id; a reply still in flight from an earlier query no longer
        // matches and is ignored.
        this.queryPage++;


        this.loading = true;
        // sendDislikeLog hides the host activity's no-data view before loading.
        sendDislikeLog();
        if (refreshing && this.items.isEmpty()) {
            hideLoading();
        }

        //没有数据或刷新
        if (this.items.isEmpty() || refreshing) {
            // The footer spinner shows only for a load-more on a non-empty list.
            footerHolder.hide();
        } else {
            footerHolder.showLoading();
        }

        if (refreshing) {
            this.pullRefreshView.setRefreshing();
        }

        // queryPage and the cursor maxTime (0 on a reload) go into the query together with list
        // type 6.
        ArticleQueryObj queryObj = new ArticleQueryObj(queryPage, false, 6, maxTime, 20, false, 0, "");

        ArticleQueryTask articleQueryTask = new ArticleQueryTask(context, queryPresenter, queryObj);
        articleQueryTask.start();
    }

    @Override
    public void onQueryStart(ArticleQueryObj aqo) {
    }

    @Override
    public void onArticleListReceived(boolean success, ArticleQueryObj aqo) {
        // Drops replies that arrive after the view is gone, null replies, and stale replies whose
        // queryId is not the current queryPage.
        if (isViewCreated() && aqo != null && aqo.queryId == queryPage) {
            footerHolder.hide();

            loading = false;

            // Read before the branches below clear refreshing, so it names the kind of query that
            // was sent.
            String refreshAction = refreshing ? "refresh" : "load_more";
            JSONObject extras = QueryEventHelper.buildParams(context, aqo);

            extras = JsonUtils.append(extras, "category_id", "video_history");

            if (!TextUtils.isEmpty(refreshType)) {
                extras = JsonUtils.append(extras, "refresh_type", refreshType);
            }

            if (!success) {
                showTip(getString(ErrorClassifier.getErrorTipRes(aqo.errorCode)), true);
                // A failed reload ends the refresh state, while a failed load-more puts the footer
                // back to its more state.
                if (refreshing) {
                    pullRefreshView.onRefreshComplete();
                    refreshing = false;
                } else {
                    footerHolder.showMore();
                }
                refreshList();
                if (!items.isEmpty()) {
                    scrollToTargetItem();
                }
                scrollTargetTime = -1;
                String failCategory;
                // Error codes map to names for the load_status label; for example, 14 on a
                // load-more gives category_load_more_network_timeout.
                switch (aqo.errorCode) {
                    case 13:
                        failCategory = "connect_timeout";
                        break;
                    case 14:
                        failCategory = "network_timeout";
                        break;
                    case 15:
                        failCategory = "network_error";
                        break;
                    case 12:
                        failCategory = "no_connection";
                        break;
                    case 17:
                        failCategory = "api_error";
                        break;
                    case 19:
                        failCategory = "service_unavailable";
                        break;
                    case 16:
                        failCategory = "server_error";
                        break;
                    default:
                        failCategory = "unknown_error";
                        break;
                }
                if (!refreshing) {
                    EventLogger.onEvent(getActivity(), "load_status", "category_" + refreshAction + "_" + failCategory,
                            aqo.networkCost, 0, extras);
                }
            } else {

                // refreshing still holds the query kind here, so only load-more successes log a
                // done event.
                if (!refreshing) {
                    EventLogger.onEvent(getActivity(), "load_status", "category_" + refreshAction + "_done",
                            0, 0, extras);
                }

                List<CellRef> newItems = aqo.cellRefs;
                boolean defaultToTop = false;
                boolean loadAgain = false;
                List<CellRef> mergeItems = new ArrayList<CellRef>();
                if (refreshing) {
                    // A reload starts over: the cursor is reset to 0 and the list cleared before
                    // merging, so the new cells are merged against an empty list.
                    listResult.bottomTime = 0;
                    items.clear();
                    mergeItems = ArticleMerger.mergeItems(items, newItems);
                    defaultToTop = true;
                    refreshing = false;
                    // Offline replies leave canLoadMore unchanged.
                    if (!aqo.offline) {
                        listResult.canLoadMore = aqo.hasMore;
                    }
                    if (mergeItems.isEmpty()) {
                        listResult.hasMore = false;
                    }
                    // An online reply with refreshFlag set triggers one more reload once this
                    // reply is applied (see the end of this branch).
                    loadAgain = !aqo.offline && aqo.refreshFlag;

                    // The reply's ad model is stored as the refresh ad; a refresh tip shows only
                    // when one came back.
                    refreshAd = (com.ss.android.ad.model.RefreshAd) aqo.adModel;

                    if (aqo.adModel != null) {
                        showRefreshTip(refreshAd, false);
                    }
                    pullRefreshView.onRefreshComplete();
                } else {
                    if (!aqo.offline) {
                        listResult.canLoadMore = aqo.hasMore;
                    }
                    mergeItems = ArticleMerger.mergeItems(items, newItems);
                    // In a load-more, an empty merge clears hasMore only for offline replies,
                    // while any new items set it true.
                    if (mergeItems.isEmpty()) {
                        if (aqo.offline) {
                            listResult.hasMore = false;
                        }
                    } else {
                        listResult.hasMore = true;
                    }
                }

                // Merged items are appended; when none came, the footer shows its more state.
                if (!mergeItems.isEmpty()) {
                    items.addAll(mergeItems);
                } else if (!refreshing) {
                    //没有新数据，显示整体空页面
                    footerHolder.showMore();
                }

                // Takes lastCursor when it is positive and older than the current cursor (or there
                // is no cursor yet); otherwise steps the cursor back by 1, not below 0. For
                // example, bottomTime 0 with lastCursor 300 gives 300, and a second reply with
                // lastCursor 300 gives 299.
                if (aqo.lastCursor > 0 && (listResult.bottomTime <= 0 || listResult.bottomTime > aqo.lastCursor)) {
                    listResult.bottomTime = aqo.lastCursor;
                } else {
                    //List can by time & Id, make sure moved
                    listResult.bottomTime = Math.max(0, listResult.bottomTime - 1);
                }

                refreshList();

                // A target time wins; otherwise a reload scrolls back to the top.
                if (!items.isEmpty()) {
                    boolean scrolled = scrollToTargetItem();
                    if (!scrolled && defaultToTop) {
                        recyclerView.scrollToPosition(0);
                    }
                }
                scrollTargetTime = -1;
                // The follow-up reload runs only if the network is still available.
                if (loadAgain && NetworkUtils2.isNetworkAvailable()) {
                    refreshing = true;
                    refreshContent();
                }
            }
        }
    }

    /**
     * 滚动到目标位置
     */
    private boolean scrollToTargetItem() {
        // Picks the item whose article's mUserRepinTime is closest to scrollTargetTime, skipping
        // items without an article; ties keep the earlier index. It scrolls there after adding the
        // header offset and returns true whenever a target was set. For example, target 1000 with
        // times 900, 1050 and 1200 gives differences 100, 50 and 200, so index 1, or position 2
        // with one header.
        if (scrollTargetTime > 0) {
            int targetIndex = -1;
            long minTime = Long.MAX_VALUE;
            CellRef item;
            long timeUnit;
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                if (item != null && item.article != null) {
                    timeUnit = Math.abs(scrollTargetTime - item.article.mUserRepinTime);
                    if (minTime > timeUnit) {
                        minTime = timeUnit;
                        targetIndex = i;
                    }
                }
            }
            targetIndex += recyclerView.getHeaderViewsCount();
            recyclerView.scrollToPosition(targetIndex);
            return true;
        }
        return false;
    }

    @Override
    protected boolean shouldRemoveDisliked() {
        return false;
    }

    /**
     * Online with an empty list, the host shows its no-data view; in every other case that view is
     * hidden. The host's edit state is refreshed either way.
     */
    protected void updateEmptyState() {
        if (items.isEmpty() && NetworkUtils2.isNetworkAvailable()) {
            disableEditing();
        } else {
            sendDislikeLog();
        }
        updateActivityState(false);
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
     * Hides the host activity's no-data view; does nothing under any other host.
     */
    public void sendDislikeLog() {
        if (getActivity() instanceof PlayHistoryActivity) {
            ((PlayHistoryActivity) getActivity()).hideNoData();
        }
    }

    /**
     * Shows the host activity's no-data view; does nothing under any other host.
     */
    public void disableEditing() {
        if (getActivity() instanceof PlayHistoryActivity) {
            ((PlayHistoryActivity) getActivity()).showNoData();
        }
    }

    /**
     * @param isAfterEdit: 是否编辑后更新
     */
    public void updateActivityState(boolean isAfterEdit) {
        // Tells the host whether there are items to edit; skipped while this fragment is hidden
        // unless called after an edit.
        final FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof PlayHistoryActivity) && (!isHidden() || isAfterEdit)) {
            ((PlayHistoryActivity) activity).updateEditState(!items.isEmpty(), isAfterEdit);
        }
    }

    /**
     * Passes fromUser to the adapter as its feed-visible flag and stores the current time as the
     * last refresh time.
     */
    public void updateLastRefresh(boolean fromUser) {
        feedAdapter.setFeedVisible(fromUser);
        appData.setLastRefreshTime(System.currentTimeMillis());
    }

    protected int getTitleResId() {
        return 0;
    }

    public void onPageChanged(int pageSize, int firstVisibleItem, int maxDelta) {
        // Calls onPrepare when maxDelta is above 1 and at most pageSize + firstVisibleItem + 5.
        // For example, pageSize 10 and first 20 give a limit of 35: maxDelta 30 triggers, 36 does
        // not.
        if (maxDelta > 1 && maxDelta <= pageSize + firstVisibleItem + 5) {
            onPrepare();
        }
        updateAdapterState();
    }

    public void updateAdapterState() {
        if (feedAdapter != null) {
            // The adapter's scrolling flag is true whenever the refresh view exists and is not
            // refreshing.
            final boolean scrolling = pullRefreshView != null && !pullRefreshView.isRefreshing();
            feedAdapter.setScrolling(scrolling, false);
        }
    }

    @Override
    protected void onPrepare() {
        // The load-more gate, skipped while loading or with an empty list. When neither flag is
        // set, or the fragment is not resumed, the footer is hidden. With canLoadMore, a query
        // starts only if the fragment is user-visible and more than 1000 ms have passed since
        // startTime. With only hasMore, the footer shows no_more_content.
        if (!this.loading && !this.items.isEmpty()) {
            long curTimeStamp;
            if (!listResult.canLoadMore && !listResult.hasMore) {
                this.footerHolder.hide();
            } else if (this.isResumed()) {
                if (listResult.canLoadMore) {
                    this.footerHolder.hide();
                    curTimeStamp = System.currentTimeMillis();
                    if (this.getUserVisibleHint() && curTimeStamp - startTime > 1000)
                        this.refreshContent();
                } else
                    this.footerHolder.showText(AppResources.StringRes.no_more_content);
            } else {
                this.footerHolder.hide();
            }
        }
    }

    @Override
    public void onListScroll(int position, int pageSize, int totalItem) {
        super.onListScroll(position, pageSize, totalItem);

        updateAdapterState();
    }

    @Override
    public void removeItem(CellRef item) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            final String msg = context.getString(AppResources.StringRes.network_unavailable);
            ToastUtils.showToast(context, msg);
        } else {
            JSONObject extra = new JSONObject();
            try {
                extra.put("delete_type", "video_history_edit");
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventLogger.onEvent(context, "video_history", "delete",
                    item.getItemId(), 0L, extra);
            deleteHistoryItem(item, true);
        }
    }

    @Override
    protected void showToast(String text) {
        // Logs an event with an empty category and text as the label instead of showing a toast.
        EventLogger.onEvent(context, "", text);
    }

    @Override
    public String getChannel() {
        return super.getChannel();
    }

    @Override
    public void onLoadMore() {
    }

    public void showRestTip(AdModel ad, boolean b, int stay_min) {
    }

    /**
     * Empties the list locally, redraws it and hides the footer; no server call is made here.
     */
    public void clearList() {
        items.clear();
        refreshList();
        footerHolder.hide();
    }

    /**
     * Removes an item on screen and on the server; item.article must be non-null because its
     * mGroupId is read. hasConnectionError becomes DeleteResultCallback's showErrorToast flag. The
     * on-screen removal starts before, and does not wait for, the server reply.
     */
    void deleteHistoryItem(CellRef item, boolean hasConnectionError) {
        if (item != null) {
            animateItemRemoval(item);
            HistoryDeleter.deleteHistory(item.article.mGroupId, false,
                    CallbackWrapper.wrap(deleteCallback = new DeleteResultCallback(this, hasConnectionError)));
        }
    }

    /**
     * Fades the row out over 150 ms, then shrinks its height to 1 px over 200 ms;
     * DeleteAnimationListener drops the item from items when the set ends. Rows outside the
     * first-to-last visible range get no animation, so this path does not remove them from items.
     */
    private void animateItemRemoval(final CellRef item) {
        if (item != null) {
            // 可能有header，所以求出来的index+header才是listview中的
            int index = recyclerView.getHeaderViewsCount() + feedAdapter.indexOfItem(item);
            int fIndex = recyclerView.getFirstVisiblePosition();
            int lIndex = recyclerView.getLastVisiblePosition();
            if (index >= 0 && index >= fIndex && index <= lIndex) {
                // Turns a list position into a child index, e.g. position 7 with first visible 5
                // gives child 2.
                index -= fIndex;
                if (index >= 0 && index < recyclerView.getChildCount()) {
                    final View v = recyclerView.getChildAt(index);
                    final ObjectAnimator oa = ObjectAnimator.ofFloat(v, "alpha", 1, 0).setDuration(150);
                    final ValueAnimator va = ValueAnimator.ofInt(v.getHeight(), 1).setDuration(200);
                    va.addUpdateListener(new AnimationHelpers.HeightUpdateListener(v));
                    final AnimatorSet as = new AnimatorSet();
                    as.play(va).after(oa);
                    as.addListener(new DeleteAnimationListener(this, v, animationFinishCallback, v, item));
                    as.setInterpolator(new LinearInterpolator());
                    as.start();
                    // The running set is registered with the adapter for this row view.
                    feedAdapter.putAnimation(v, as);
                }
            }
        }
    }

    /**
     * Finds the first item whose article is flagged mDeleted and posts its deletion 300 ms later
     * on the main handler, without the failure toast. Only that first match is handled per call,
     * and non-null items must have a non-null article. Returns whether a deletion was posted.
     */
    private boolean removeDeletedItems() {
        // 检查是否有删除的item在列表中，如果有，播放消失动画并删除之
        boolean changed = false;
        if (items != null) {
            for (CellRef item : items) {
                if (item != null) {
                    if (item.article.mDeleted) {
                        BaseApplication.getMainHandler().postDelayed(new DeleteItemRunnable(this, item), 300);
                        changed = true;
                        break;
                    }
                }
            }
        }
        return changed;
    }

    protected void refreshWithTag(String type, String... append) {
        // Stored type is added as refresh_type to the next reply's load_status extras; the refresh
        // event carries category_id video_history plus any append values.
        refreshType = type;
        JSONObject extra = JsonUtils.build("category_id", "video_history");
        if (!CollectionUtils.isEmpty(append)) {
            JsonUtils.append(extra, append);
        }
        EventLogger.onEvent(getActivity(), "refresh", type, 0, 0, extra);
    }

}
