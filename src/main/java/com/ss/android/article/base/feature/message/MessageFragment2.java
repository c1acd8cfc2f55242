/*
 * Shows the system message list in a pull-to-refresh recycler with pulling turned off, paging
 * items in from a MessageDataManager. The first load starts when the fragment becomes visible and
 * no loader exists yet. Later pages are requested by the scroll listener through checkLoadMore or
 * by the footer, and both paths end in loadMore. Results come back through the WeakHandler to
 * handleMessage, which appends items, updates the footer and the full-screen error view, and on a
 * successful refresh clears the counts held by MessageDataSource. isLoadingMore keeps at most one
 * page request in flight.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.collection.WeakHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.detail2.widget.DetailErrorView;
import com.ss.android.article.base.feature.messagecount.NewMessageCountEvent;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.ui.view.recyclerview.AdapterHost;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;
import com.ss.android.newmedia.browser.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the system message list.
 */
public class MessageFragment2 extends BaseFragment implements WeakHandler.CollectionListener {

    private View rootView;
    private DetailErrorView errorView;
    /**
     * Package-visible so the decoration and the listener helpers can read its header count and
     * scroll it.
     */
    ExtendRecyclerView recyclerView;
    private LoadMoreViewHolder footer;
    private AdapterHost adapter;
    private MessageDataManager messageLoader;
    /**
     * True from the moment a page request is sent until its response reaches handleMessage; it
     * blocks duplicate page requests.
     */
    private boolean isLoadingMore;
    /**
     * Assigned in onActivityCreated; setup code and the decoration use it for inflation and dp
     * conversion.
     */
    Context context;

    /**
     * Delivers loader results to handleMessage, which this fragment implements as the handler's
     * CollectionListener.
     */
    private WeakHandler messageHandler = new WeakHandler(this);

    private View.OnClickListener retryListener = new RetryClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.simple_pull_to_refresh_list_recycler_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured before setupViews, which inflates the footer and builds the error view with it.
        context = getContext();
        setupViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible moment with no loader starts a load; later visibility changes
        // leave the list as it is.
        if (isVisibleToUser && messageLoader == null) {
            loadMessages();
        }
    }

    private void setupViews() {
        rootView = findViewById2(AppResources.IdRes.root);
        PullToRefreshRecyclerView pullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById2(AppResources.IdRes.pull_to_refresh_list_recycler_view);
        // Pulling is disabled, so the list cannot be refreshed by gesture.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        // Gives every row a bottom spacing of 2; the decoration itself adds the 12dp top gap to
        // the first message.
        recyclerView.addItemDecoration(new HeaderSpacingDecoration(this, 0, 0, 0, 2));
        List adapters = new ArrayList<>();
        adapters.add(new SystemMessageAdapter());
        adapter = new AdapterHost(adapters);
        adapter.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));

        LayoutInflater inflater = LayoutInflater.from(context);
        // The error view is laid over the whole root, so it covers the list while loading or when
        // the list is empty.
        setupErrorView();
        View footerView = inflater.inflate(AppResources.LayoutRes.list_footer, recyclerView, false);
        footer = new LoadMoreFooter(this, footerView.findViewById(AppResources.IdRes.ss_footer_content));
        // The footer starts in its "more" state until a page response changes it.
        footer.showMore();
        recyclerView.addFooterView(footerView);

        BaseTitleBarActivity activity = ActivityUtils.findActivity(getActivity(), BaseTitleBarActivity.class);
        // Scroll-to-top on title click is wired only when a BaseTitleBarActivity hosts this
        // fragment.
        if (activity != null) {
            activity.getTitleView().setOnClickListener(new ScrollToTopClickListener(this));
        }
    }

    private void setupErrorView() {
        // Only a ViewGroup root can hold the overlay; otherwise errorView stays null and every
        // later use checks for that.
        if (rootView instanceof ViewGroup) {
            errorView = new DetailErrorView(context);
            ViewGroup parent = (ViewGroup) rootView;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(errorView, lp);
            errorView.setOnRetryClickListener(new LoginGuardClickListener(this));
        }
    }

    void loadMessages() {
        if (messageLoader == null) {
            // Created once and kept, so retries reuse the same loader and handler.
            messageLoader = new MessageDataManager(messageHandler, 4);
        }
        // errorView is null until setupViews has run, and stays null for a non-ViewGroup root.
        if (errorView != null) {
            errorView.showLoading();
        }
        messageLoader.fetchUnreadCount();
    }

    void checkLoadMore() {
        if (recyclerView == null || adapter == null) {
            return;
        }
        int lastVisible = recyclerView.getLastVisiblePosition();
        int headerCount = recyclerView.getHeaderViewsCount();
        // Position among data rows, with the headers subtracted.
        int position = lastVisible - headerCount;
        int total = adapter.getItemCount();
        if (position >= 0 && total > 1) {
            // Loading starts five rows before the end. With 1 header, lastVisible 16 gives
            // position 15, and with 20 items 15 + 5 >= 20 triggers a load. Because total must
            // exceed 1, an empty or single-row list never pages.
            if (position + 5 >= total) {
                loadMore();
            }
        }
    }

    void loadMore() {
        // A request is already in flight; handleMessage clears this flag when a non-refresh
        // response arrives.
        if (isLoadingMore) {
            return;
        }
        // Skipped before the first load has created the loader, or when the loader reports that no
        // further page is wanted.
        if (messageLoader != null && messageLoader.shouldLoadMore()) {
            isLoadingMore = true;
            footer.showLoading();
            messageLoader.loadMore();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops results that arrive after the view is gone or before any load was started.
        if (!isViewCreated() || messageLoader == null) {
            return;
        }
        if (msg.obj instanceof MessageDataManager.MessageRequest) {
            MessageDataManager.MessageRequest request = (MessageDataManager.MessageRequest) msg.obj;
            boolean success = false;
            // A what of 10 is taken as success and the loader's items are appended; 11 leaves
            // success false.
            switch (msg.what) {
                case 10:
                    adapter.addItems(messageLoader.getItems());
                    success = true;
                    break;
                case 11:
                    break;
            }
            // Only page requests own the footer and the in-flight flag; refresh responses leave
            // both alone. The footer checks in order: no more data, then success, then error.
            if (!request.isRefresh) {
                isLoadingMore = false;
                if (!messageLoader.hasMore()) {
                    footer.showText(AppResources.StringRes.no_more_content);
                } else if (success) {
                    footer.showMore();
                } else {
                    footer.showError();
                }
            }
            if (errorView != null) {
                // With nothing to show, the overlay explains why: an empty-list hint after
                // success, or a network hint plus a retry button after failure.
                if (adapter.getItemCount() <= 0) {
                    NoDataViewFactory.EmptyViewImage imgProvider;
                    NoDataViewFactory.EmptyViewHint hintProvider;
                    NoDataViewFactory.ButtonOption buttonOption = null;
                    if (success) {
                        imgProvider = NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.NOT_HISTORY, 0);
                        hintProvider = NoDataViewFactory.EmptyViewHint.create(getString(AppResources.StringRes.sys_message_no_data_tips));
                    } else {
                        imgProvider = NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.NOT_NETWORK, 0);
                        hintProvider = NoDataViewFactory.EmptyViewHint.create(getString(AppResources.StringRes.not_network_tip));
                        buttonOption = NoDataViewFactory.ButtonOption.create(new NoDataViewFactory.ButtonAction(getString(AppResources.StringRes.click_to_retry), retryListener));
                    }
                    errorView.setNoDataConfig(buttonOption, imgProvider, hintProvider);
                    errorView.showNoData();
                } else {
                    errorView.hide();
                }
            }
            // After a successful refresh the shared message counts are cleared and written back to
            // the data source.
            if (request.isRefresh && success) {
                MessageDataSource dataSource = ServiceManager.getService(MessageDataSource.class);
                NewMessageCountEvent msgEvent = dataSource.getData();
                msgEvent.clearCounts();
                dataSource.setData(msgEvent);
            }
        } else if (msg.what == 10000) {
            messageLoader.refresh();
        }
    }
}
