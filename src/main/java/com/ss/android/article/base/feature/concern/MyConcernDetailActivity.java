/*
 * Shows a paged list of users in one of three modes read from the intent: the viewer's own
 * concerns, a user's fans, or a user's following. No request is made in onCreate; the first
 * onResume finds an empty list with nothing clicked, so refreshIfNeeded calls loadConcernList,
 * which asks FollowPresenter for the page at offset. Results arrive in onConcernListLoaded, which
 * appends to users, the same list the adapter displays, and advances offset; the adapter's
 * load-more calls onLoadMore for later pages. ConcernItemClickListener writes clickedPosition and
 * clickedSubscribed so the next onResume can redraw one row or reload everything.
 */
package com.ss.android.article.base.feature.concern;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.concern.follow.DetailConcernAdapter;
import com.ss.android.article.base.feature.concern.follow.contract.ConcernListContract;
import com.ss.android.article.base.feature.concern.follow.presenter.FollowPresenter;
import com.ss.android.article.base.feature.concern.data.ConcernListResponse;
import com.ss.android.article.base.feature.detail2.widget.DetailErrorView;
import com.ss.android.article.base.feature.feed.presenter.SubscribedVideoPgcManager;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.adapter.BaseListAdapter;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;
import com.ss.android.ripple.compat.ThemeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 关注 粉丝 关注数 信息页
 */
public class MyConcernDetailActivity extends BaseTitleBarActivity
        implements BaseListAdapter.LoadMoreListener, ConcernListContract.ConcernListCallback {

    public static final String INTENT_TYPE = "type";
    public static final String USER_ID = "userId";
    public static final int START_FOR_MY = 1;
    public static final int START_FOR_FANS = 2;
    public static final int START_FOR_FOLLOWING = 3;
    /**
     * One of START_FOR_MY, START_FOR_FANS or START_FOR_FOLLOWING; it selects the title, header
     * button, request code, click target and empty-state text.
     */
    int type;
    RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter and the click listener; it is mutated in place and not
     * replaced after initData, so adapter notifications refer to the same data.
     */
    List<PgcUser> users;
    DetailConcernAdapter adapter;

    /**
     * Stays null if getIntent returned null; otherwise it is the extra, or 0 when the extra is
     * missing.
     */
    private Long userId;
    private FollowPresenter loader;
    private Handler handler;
    /**
     * Number of users received so far, sent as the paging offset; reset to 0 only by a full
     * reload.
     */
    private int offset = 0;
    private boolean hasMore = true;
    /**
     * -1 means no row has been tapped since the activity started.
     */
    int clickedPosition = -1;
    boolean clickedSubscribed = false;
    private DetailErrorView errorView;
    /**
     * Set when the recommend page is opened so the next onResume reloads the whole list; cleared
     * at the start of that reload.
     */
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing type extra falls back to my-concern mode.
            type = intent.getIntExtra(INTENT_TYPE, START_FOR_MY);
            userId = intent.getLongExtra(USER_ID, 0);
        }
        // initViews must run first because setupAdapter attaches the adapter to the RecyclerView
        // looked up there.
        initViews();
        initData();
    }

    private void initViews() {
        setupHeader();
        initContentView();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initErrorView();
    }

    private void initErrorView() {
        View contentView = findViewById(R.id.inner_content_view);
        // The error view is only created when the content view is a ViewGroup; otherwise errorView
        // stays null, which is why every later use checks it.
        if (contentView instanceof ViewGroup) {
            errorView = new DetailErrorView(this);
            ViewGroup contentParent = (ViewGroup) contentView;
            contentParent.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            errorView.setOnRetryClickListener(new MyConcernRetryListener(this));
        }
    }

    private void setupHeader() {
        backView.setOnClickListener(new BackListener(this));
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtils.getDrawable(this, ThemeUtils.getResId(R.drawable.material_ic_add_white)), null,
                null, null);
        titleView.setText(getTitleText());
        // The add button is hidden for fans and following; its click listener is still attached,
        // so it only acts in my-concern mode or with an unknown type.
        if (type == START_FOR_FANS || type == START_FOR_FOLLOWING) {
            rightTextView.setVisibility(View.GONE);
        }
        rightTextView.setOnClickListener(new AddListener(this));
    }

    private void setupAdapter() {
        adapter = new DetailConcernAdapter(this, users, type, userId);
        adapter.setLoadMoreListener(this);
        adapter.setLoadMoreConfig(10, true);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ConcernItemClickListener(this));
    }

    private void initData() {
        // No request is sent here; the first load happens in onResume through refreshIfNeeded.
        users = new ArrayList<>();
        loader = new FollowPresenter(this);
        setupAdapter();
    }

    private String getTitleText() {
        String title = "";
        if (type == START_FOR_MY) {
            title = getString(R.string.my_concern);
        } else if (type == START_FOR_FANS) {
            title = getString(R.string.fans_list);
            // The "my fans" title is used only when the viewer is logged in and userId matches the
            // account's id; other users get the generic list title. A type outside the three
            // constants leaves the title empty.
            if (AccountManager.getInstance().isLogin() && userId == AccountManager.getInstance().getUserId()) {
                title = getString(R.string.my_fans);
            }
        } else if (type == START_FOR_FOLLOWING) {
            title = getString(R.string.concern_list);
            if (AccountManager.getInstance().isLogin() && userId == AccountManager.getInstance().getUserId()) {
                title = getString(R.string.my_concern_list);
            }
        }

        return title;
    }

    public void refresh() {
        // Leaves the page through goBack rather than reloading the list.
        goBack();
    }

    public void openRecommendPage() {
        // Set before leaving so that onResume after returning performs a full reload, picking up
        // follows made on the recommend page.
        needRefresh = true;
        Intent intent = new Intent(this, RecommendConcernActivity.class);
        EventLogger.onEvent(this, "follow", "click_recommend");
        startActivity(intent);
    }

    /**
     * 列表数据加载完成
     */
    @Override
    public void onConcernListLoaded(ConcernListResponse bean) {
        // A page is accepted when count is positive, except in my-concern mode where valid must
        // also be true. Example: fans mode, count 5, valid false is accepted; my-concern mode,
        // count 5, valid false clears the cached subscribed users and closes the activity.
        if (bean.count > 0 && (type != START_FOR_MY || (type == START_FOR_MY && bean.valid))) {
            hasMore = bean.hasMore;
            users.addAll(bean.users);
            // offset advances by the reported count: two pages of 20 make the next request start
            // at 40.
            offset += bean.count;
            adapter.setLoadMoreEnabled(true);
            if (errorView != null) {
                errorView.hide();
            }
        } else if (!bean.valid && type == START_FOR_MY) {
            SubscribedVideoPgcManager.getInstance(this).clearUsers();
            finish();
        }
        // Fans and following show the empty-state view only when both behotTime and count are 0,
        // with a hint chosen by type; otherwise an empty last page shows the no-more footer and
        // hides the error view.
        if (bean.behotTime == 0 && bean.count == 0 && type != START_FOR_MY) {
            if (errorView != null) {
                NoDataViewFactory.EmptyViewImage errorViewImage = NoDataViewFactory.EmptyViewImage
                        .create(NoDataViewFactory.ImgType.NOT_HISTORY, 0);
                NoDataViewFactory.EmptyViewHint errorViewHint = NoDataViewFactory.EmptyViewHint.create(
                        type == START_FOR_FANS ? getString(R.string.no_follower) : getString(R.string.no_following));
                errorView.setNoDataConfig(null, errorViewImage, errorViewHint);
                errorView.showNoData();
            }
        } else if (bean.count == 0 && !bean.hasMore) {
            onNoMore();
            if (errorView != null) {
                errorView.hide();
            }
        }
    }

    @Override
    public void onLoadStart() {

    }

    /**
     * 加载失败/没网
     */
    @Override
    public void onNetworkError() {
        // A network error installs the same kind of footer as onNoMore, which turns load-more off,
        // and also shows a toast.
        postOnUi(new MyConcernNoMoreFooter(this));
        UIUtils.displayToast(this, getString(R.string.ss_error_network_error));
    }

    /**
     * 没有更多数据
     */
    @Override
    public void onNoMore() {
        postOnUi(new MyConcernNoMoreFooterTask(this));
    }

    private void postOnUi(Runnable action) {
        // The Handler is created on first use and bound to the Looper of the thread that calls
        // this first; later posts run on that thread in order.
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(action);
    }

    /**
     * Reloads when nothing has been clicked yet and the list is empty, when needRefresh is set, or
     * when the clicked user's follow state differs from the state recorded at click time. If fan
     * or following data is present, only the clicked row is redrawn. Otherwise the list is
     * emptied and requested again from offset 0.
     */
    public void refreshIfNeeded() {
        // Example: a user who was followed at tap time (clickedSubscribed true) but is no longer
        // in SubscribedVideoPgcManager meets the first condition; the bounds checks keep users.get
        // within range.
        if ((clickedPosition != -1 && clickedPosition < users.size()
                && clickedPosition >= 0 && clickedSubscribed != SubscribedVideoPgcManager.getInstance(this)
                        .containsUser(users.get(clickedPosition)))
                || (clickedPosition == -1 && users.size() == 0)
                || needRefresh) {
            if (errorView != null) {
                errorView.showLoading();
            }
            // For fans or following with rows present, only the tapped row is redrawn, and offset
            // and users are left unchanged; the adapter position adds the header count, so index 3
            // with one header becomes 4.
            if (users.size() != 0
                    && type != START_FOR_MY) {
                // 我的关注不需要局部刷新
                adapter.notifyItemChanged(clickedPosition + adapter.getHeaderCount());
                if (errorView != null) {
                    errorView.hide();
                }
            } else {
                // Full reload: paging state is reset and the adapter is told the list is empty
                // before the request, so stale rows are not shown and paging restarts at 0.
                needRefresh = false;
                offset = 0;
                hasMore = true;
                users.clear();
                adapter.notifyDataSetChanged();
                loadConcernList();
            }
        }
    }

    @Override
    public void onLoadMore() {
        loadConcernList();
    }

    private void loadConcernList() {
        // Request codes: 3 for fans, 4 for following, and 1 for my concerns or any other type;
        // RecommendConcernActivity uses 2.
        if (type == START_FOR_FANS) {
            loader.loadFollowData(this, offset, hasMore, 3, userId);
        } else if (type == START_FOR_FOLLOWING) {
            loader.loadFollowData(this, offset, hasMore, 4, userId);
        } else {
            loader.loadFollowData(this, offset, hasMore, 1, userId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first, which is where the initial
        // load happens.
        refreshIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter created in initData when the activity is destroyed.
        loader.detachView();
    }

    public static void start(Context context, List<PgcUser> users) {
        Intent intent = new Intent(context, MyConcernDetailActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires the list object to implement Serializable or it throws
        // ClassCastException; the type is fixed to my-concern and no userId is set, so onCreate
        // reads 0.
        bundle.putSerializable("subscribed_pgcuser", (Serializable) users);
        intent.putExtra(INTENT_TYPE, START_FOR_MY);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startWithUserId(Context context, List<PgcUser> users, int type, Long userId) {
        Intent intent = new Intent(context, MyConcernDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("subscribed_pgcuser", (Serializable) users);
        intent.putExtra(INTENT_TYPE, type);
        // The boxed Long is stored as the extra that onCreate reads back with getLongExtra.
        intent.putExtra(USER_ID, userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initContentView() {
        if (titleBar != null) {
            titleBar.setListener(new TitleBarListener(this));
        }
        View contentView = findViewById(R.id.inner_content_view);
        if (contentView != null) {
            // The cast assumes the content view sits in a RelativeLayout; the added rule places it
            // below the title bar.
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentView
                    .getLayoutParams();
            contentLayoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
            contentView.setLayoutParams(contentLayoutParams);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.concern_detail_activity;
    }
}
