package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.collection.WeakHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.detail2.widget.DetailErrorView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.ui.view.recyclerview.AdapterHost;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.newmedia.browser.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The "comments and praise" message page: comments, replies, follows and shares, or with flag 1
 * (MessagePraiseActivity) only the praise messages. Pages load from MessageDataManager as the
 * list scrolls near its end; rows are drawn by MessageCommentAdapter.
 */
public class MessageFragment extends BaseFragment implements WeakHandler.CollectionListener {
    /** Rows inflated ahead on the background inflater. */
    private static final int PRELOAD_ROWS = 6;

    private int flags;
    private ExtendRecyclerView recyclerView;
    private DetailErrorView errorView;
    private LoadMoreViewHolder footer;
    private AdapterHost adapter;
    private MessageViewPreloader preloader;
    private MessageDataManager messageLoader;
    private boolean isLoadingMore;
    private final WeakHandler messageHandler = new WeakHandler(this);

    /**
     * Flags only accumulate; MessageFlags.FLAG_DIGG selects the praise list.
     */
    public void addFlags(int flags) {
        this.flags |= flags;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.simple_pull_to_refresh_list_recycler_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        preloader = new MessageViewPreloader(context);
        preloader.preload(PRELOAD_ROWS);

        PullToRefreshRecyclerView pullView = (PullToRefreshRecyclerView) findViewById2(AppResources.IdRes.pull_to_refresh_list_recycler_view);
        pullView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullView.getRefreshableView();
        MessageCommentAdapter commentAdapter = new MessageCommentAdapter(preloader);
        commentAdapter.addFlags(flags);
        List<Object> adapters = new ArrayList<>();
        adapters.add(commentAdapter);
        adapter = new AdapterHost(adapters);
        adapter.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (isViewCreated()) {
                    checkLoadMore();
                }
            }
        });

        View root = findViewById2(AppResources.IdRes.root);
        if (root instanceof ViewGroup) {
            errorView = new DetailErrorView(context);
            ((ViewGroup) root).addView(errorView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            errorView.setOnRetryClickListener(retryListener);
        }
        View footerView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.list_footer, recyclerView, false);
        footer = new LoadMoreViewHolder(footerView.findViewById(AppResources.IdRes.ss_footer_content)) {
            @Override
            protected void onLoadMore() {
                if (NetworkUtils2.isNetworkAvailable()) {
                    loadMore();
                }
            }
        };
        footer.showMore();
        recyclerView.addFooterView(footerView);
        loadMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (preloader != null) {
            preloader.release();
        }
    }

    private final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils2.isNetworkAvailable()) {
                loadMessages();
            }
        }
    };

    void loadMessages() {
        if (messageLoader == null) {
            messageLoader = new MessageDataManager(messageHandler, MessageFlags.isDigg(flags) ? 2 : 1);
        }
        if (errorView != null) {
            errorView.showLoading();
        }
        messageLoader.refresh();
    }

    void checkLoadMore() {
        if (recyclerView == null || adapter == null) {
            return;
        }
        int position = recyclerView.getLastVisiblePosition() - recyclerView.getHeaderViewsCount();
        int total = adapter.getItemCount();
        if (position >= 0 && total > 1 && position + 5 >= total) {
            loadMore();
        }
    }

    void loadMore() {
        if (isLoadingMore) {
            return;
        }
        if (messageLoader != null && messageLoader.shouldLoadMore()) {
            isLoadingMore = true;
            footer.showLoading();
            messageLoader.loadMore();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!isViewCreated() || messageLoader == null || !(msg.obj instanceof MessageDataManager.MessageRequest)) {
            return;
        }
        MessageDataManager.MessageRequest request = (MessageDataManager.MessageRequest) msg.obj;
        boolean success = msg.what == MessageDataManager.MSG_LOADED;
        if (success) {
            if (request.isRefresh) {
                adapter.setData(messageLoader.getItems());
            } else {
                adapter.addItems(messageLoader.getItems());
            }
        }
        isLoadingMore = false;
        if (!messageLoader.hasMore()) {
            footer.showText(AppResources.StringRes.no_more_content);
        } else if (success) {
            footer.showMore();
        } else {
            footer.showError();
        }
        if (errorView == null) {
            return;
        }
        if (adapter.getItemCount() > 0) {
            errorView.hide();
            return;
        }
        NoDataViewFactory.ButtonOption buttonOption = null;
        NoDataViewFactory.EmptyViewImage image;
        NoDataViewFactory.EmptyViewHint hint;
        if (success) {
            image = NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.NOT_HISTORY, 0);
            hint = NoDataViewFactory.EmptyViewHint.create(getString(AppResources.StringRes.sys_message_no_data_tips));
        } else {
            image = NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.NOT_NETWORK, 0);
            hint = NoDataViewFactory.EmptyViewHint.create(getString(AppResources.StringRes.not_network_tip));
            buttonOption = NoDataViewFactory.ButtonOption.create(new NoDataViewFactory.ButtonAction(getString(AppResources.StringRes.click_to_retry), retryListener));
        }
        errorView.setNoDataConfig(buttonOption, image, hint);
        errorView.showNoData();
    }
}
