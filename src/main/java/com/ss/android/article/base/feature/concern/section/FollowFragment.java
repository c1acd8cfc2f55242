/*
 * Turns the recent-article list into a follow list split by day and handles its empty state.
 * onActivityCreated plugs a FollowSectionAdapter into the host adapter and adds a
 * SectionDecoration keyed to that adapter's section view type; the decoration draws the dividers
 * and the sticky day header. Each received list either shows the empty view or, through
 * sendDislikeLog, hides it and brings the list back. The tip hooks are overridden with empty
 * bodies.
 */
package com.ss.android.article.base.feature.concern.section;

import android.os.Bundle;
import android.view.View;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.ad.model.RefreshAd;
import com.lanrorio.android.R;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.recyclerview.AdapterHost;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;

/**
 * 继承ArticleRecentFragment的 fragment ，内部结构就是一张列表，通过布局结构不同呈现不同表现
 */
public class FollowFragment extends ArticleRecentFragment {

    private NoDataView noDataView2;

    private View.OnClickListener emptyClickListener2 = new EmptyClickListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ItemAdapter sectionAdapter = new FollowSectionAdapter();
        // Section rows render only when the base adapter can host an extra item adapter, but the
        // decoration is added either way.
        if (adapter instanceof AdapterHost) {
            ((AdapterHost) adapter).setItemAdapter(sectionAdapter);
        }
        SectionDecoration decoration = new SectionDecoration.Builder(sectionAdapter.getSectionViewType())
                .setDividerRes(R.drawable.item_section_divider)
                .setEnabled(true)
                .setShowHeaderDivider(true)
                .build();
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public IVideoController getVideoController() {
        return super.getVideoController();
    }

    @Override
    public void startRefresh() {
        // The held result is reset and the list refreshed before the base refresh logic runs.
        listResult.reset();
        refreshList();
        super.startRefresh();
    }

    @Override
    public void refreshContent() {
        // Hides any empty view and shows the list again before content is refreshed.
        sendDislikeLog();
        super.refreshContent();
    }

    @Override
    public void onArticleListReceived(boolean isLocalData, ArticleQueryObj queryObj) {
        super.onArticleListReceived(isLocalData, queryObj);
        //无内容时，展示无内容界面
        if (items.isEmpty() && NetworkUtils2.isNetworkAvailable() && accountManager.isLogin()) {
            showEmptyView();
        } else {
            sendDislikeLog();
        }
    }

    /**
     * Both tip hooks have empty bodies, so calls to them from the base class show nothing here.
     */
    @Override
    protected void showRefreshTip(final RefreshAd adModel, final boolean preloaded, final int count) {
    }

    @Override
    protected void showTip(int type, String msg, int duration, boolean preload, long groupId, boolean netConnected, int newDataNum) {
    }

    /**
     * 显示无数据空界面
     */
    public void showEmptyView() {
        // The view is built once, and only for the subv_user_follow category; in any other
        // category noDataView2 stays null and nothing is shown.
        if (noDataView2 == null && activityContext != null && StringUtils.equal(categoryKey, "subv_user_follow")) {
            noDataView2 = NoDataViewFactory.createView(activityContext, rootView,
                    NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.NOT_HISTORY),
                    NoDataViewFactory.EmptyViewHint.create(activityContext.getString(R.string.empty_follow_video)),
                    NoDataViewFactory.ButtonOption.create(new NoDataViewFactory.ButtonAction(
                            activityContext.getString(R.string.click_to_follow), emptyClickListener2)));
        }
        if (StringUtils.equal(categoryKey, "subv_user_follow")) {
            // The show event is logged on every call in this category, even when the view is not
            // made visible below.
            EventLogger.onEvent(activityContext, "follow_play_blank", "show");
        }
        // The empty view is not shown over a visible loading view. When it is shown, the list is
        // hidden so only the empty view remains.
        if (noDataView2 != null && (loadingView == null || loadingView.getVisibility() != View.VISIBLE)) {
            noDataView2.setVisibility(View.VISIBLE);
            //将该view放在当前被遮挡的view前面
            noDataView2.bringToFront();
            UIUtils.setViewVisibility(recyclerView, View.GONE);
        }
    }

    /**
     * 隐藏无数据空界面
     */
    public void sendDislikeLog() {
        // Called after non-empty results and before refreshes; it undoes what showEmptyView did to
        // both views.
        if (noDataView2 != null) {
            noDataView2.setVisibility(View.GONE);
        }
        UIUtils.setViewVisibility(recyclerView, View.VISIBLE);
    }
}
