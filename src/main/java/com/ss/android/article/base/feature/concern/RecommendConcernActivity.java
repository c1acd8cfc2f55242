/*
 * Shows a paged list of recommended users to follow, with a search button in the header. Unlike
 * MyConcernDetailActivity it requests the first page directly in onCreate with request code 2 and
 * user id 0, then pages through onLoadMore, appending each result to users, which the adapter
 * shares, and advancing offset. onResume only redraws the row at clickedPosition, and this class
 * never assigns that field after its initial -1. Network errors and the end of the list each post
 * a footer that disables further loading.
 */
package com.ss.android.article.base.feature.concern;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.concern.follow.RecommendConcernAdapter;
import com.ss.android.article.base.feature.concern.follow.contract.ConcernListContract;
import com.ss.android.article.base.feature.concern.follow.presenter.FollowPresenter;
import com.ss.android.article.base.feature.concern.data.ConcernListResponse;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.search.SearchActivity;
import com.ss.android.article.base.ui.adapter.BaseListAdapter;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 为你推荐页
 */
public class RecommendConcernActivity extends BaseTitleBarActivity
        implements BaseListAdapter.LoadMoreListener, ConcernListContract.ConcernListCallback {
    RecyclerView recyclerView;
    List<PgcUser> users;
    RecommendConcernAdapter adapter;

    private FollowPresenter loader;
    private Handler handler;
    /**
     * Number of users received so far, sent as the paging offset on every request.
     */
    private int offset = 0;
    private boolean hasMore = true;
    /**
     * -1 means no row to redraw; refreshAdapter does nothing while it holds that value.
     */
    int clickedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Must follow initViews because the adapter is attached to the RecyclerView looked up
        // there.
        setupAdapterAndLoad();
    }

    private void initViews() {
        setupHeader();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initContentView();
    }

    private void setupHeader() {
        titleView.setText(getString(R.string.recommend_to_you));
        backView.setOnClickListener(new BackIconListener(this));
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtils.getDrawable(this, ThemeUtils.getResId(R.drawable.material_ic_search)), null, null,
                null);
        // The header's right button shows a search icon and opens the search page.
        rightTextView.setOnClickListener(new SearchListener(this));
    }

    private void setupAdapterAndLoad() {
        loader = new FollowPresenter(this);
        users = new ArrayList<>();
        adapter = new RecommendConcernAdapter(this, users);
        adapter.setLoadMoreListener(this);
        adapter.setLoadMoreConfig(10, true);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new RecommendItemClickListener(this));

        // The first page is requested immediately, with offset 0 and hasMore true.
        loader.loadFollowData(this, offset, hasMore, 2, 0L);
    }

    public void refresh() {
        // Leaves the page through the base class's goBack rather than reloading.
        super.goBack();
    }

    public void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        // Extras tell the search page where it was opened from and to hide its tips.
        intent.putExtra("from", "video");
        intent.putExtra("enter_from", "follow_recommend");
        intent.putExtra("extra_hide_tips", true);
        startActivity(intent);
    }

    /**
     * 列表数据加载完成
     */
    @Override
    public void onConcernListLoaded(ConcernListResponse bean) {
        // No valid check here: any positive count is appended; a count of 0 with hasMore true
        // changes nothing.
        if (bean.count > 0) {
            hasMore = bean.hasMore;
            users.addAll(bean.users);
            offset += bean.count;
            adapter.setLoadMoreEnabled(true);
        } else if (bean.count == 0 && !bean.hasMore) {
            onNoMore();
        }
    }

    /**
     * 加载失败/没网
     */
    @Override
    public void onNetworkError() {
        // Network errors post RecommendNoMoreFooterTask while onNoMore posts
        // RecommendNoMoreFooter; both install the same footer.
        postOnUi(new RecommendNoMoreFooterTask(this));
        UIUtils.displayToast(this, getString(R.string.ss_error_network_error));
    }

    /**
     * 没有更多数据
     */
    @Override
    public void onNoMore() {
        postOnUi(new RecommendNoMoreFooter(this));
    }

    private void postOnUi(Runnable action) {
        // Created on first use and bound to the Looper of the thread that first calls this.
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(action);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadMore() {
        // Later pages reuse request code 2 and user id 0; only offset and hasMore change.
        loader.loadFollowData(this, offset, hasMore, 2, 0L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAdapter();
    }

    public void refreshAdapter() {
        // Redraws just the tapped row, shifted by the header count, so a changed follow state
        // shows without reloading the list.
        if (users != null && users.size() != 0 && clickedPosition != -1) {
            // 返回界面需要局部刷新，显示取关状态
            adapter.notifyItemChanged(clickedPosition + adapter.getHeaderCount());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter created in setupAdapterAndLoad.
        loader.detachView();
    }

    private void initContentView() {
        if (titleBar != null) {
            titleBar.setListener(new TitleListener(this));
        }
        View contentView = findViewById(R.id.inner_content_view);
        if (contentView != null) {
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentView
                    .getLayoutParams();
            contentLayoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
            contentView.setLayoutParams(contentLayoutParams);
        }
        // Hides the tab divider found under rootView, if it exists.
        UIUtils.setViewVisibility(rootView.findViewById(R.id.tab_layout_divider), View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.concern_recommend_activity;
    }

}
