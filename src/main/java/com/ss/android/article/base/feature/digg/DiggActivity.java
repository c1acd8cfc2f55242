/*
 * Hosts the liked-video list in a screen with a title bar that has a back button, an edit/finish
 * toggle and a clear button. It attaches one DiggFragment and owns the empty view that the
 * fragment shows and hides as its list changes. Edit mode lives in editMode: EditClickListener
 * flips it, updateEditState resets it, and it controls whether the clear button is visible.
 * initTitleBar fetches the singletons, wires the views and then attaches the fragment. Stay time
 * runs from onResume to a back press or to onStop.
 */
package com.ss.android.article.base.feature.digg;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.account.action.AccountListener;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;
import com.ss.android.newmedia.activity.SplashAdActivity;

public class DiggActivity extends BaseTitleBarActivity implements AccountListener {
    AccountManager accountManager;

    AppData appManager;

    private NoDataView emptyView;

    /**
     * True while the right text reads finish. It decides whether the clear button is visible, and
     * it is passed to the fragment's setDiggMode.
     */
    boolean editMode = false;

    /**
     * Created once, lazily, by showFragment. Listeners check that it is non-null and not hidden
     * before using it.
     */
    DiggFragment diggFragment = null;

    private boolean fromNotification = false;

    /**
     * Used up by onAccountRefresh: a login while this is set logs one success event and clears the
     * flag.
     */
    boolean pendingLoginTip = false;

    ResultCallback<Void> deleteCallback;

    /**
     * The fragment sets this to true just before it opens a video detail, and onResume resets it.
     * While true, onStop skips the "Exit App" stay report.
     */
    public boolean openingDetail = false;

    /**
     * Set by onBackPressed, which makes its own stay report, so onStop does not report a second
     * time.
     */
    private boolean backPressed = false;

    private long resumeTime;

    private long exitTime;

    /**
     * One instance is shared by every clear button that updateClearButton adds.
     */
    private View.OnClickListener clearClickListener = new ClearClickListener(this);

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        accountManager = AccountManager.getInstance();
        appManager = AppData.getInstance();
        // The views must be wired before handleIntent attaches the fragment, because the fragment
        // calls back into updateEditState, which uses rightTextView.
        initContentLayout();
        handleIntent();
    }

    private void initContentLayout() {
        initViews();
        //设置content容器在titleBar下面
        final View mContentArea = findViewById(AppResources.IdRes.inner_content_view);
        if (mContentArea != null) {
            // Anchoring the area below title_bar relies on its parent being a RelativeLayout. Any
            // other LayoutParams type would throw ClassCastException on this cast.
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mContentArea.getLayoutParams();
            lParams.addRule(RelativeLayout.BELOW, AppResources.IdRes.title_bar);
            mContentArea.setLayoutParams(lParams);
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("from_notification", false)) {
            fromNotification = true;
        }
        showFragment();
    }

    private void initViews() {
        backView.setOnClickListener(new BackClickListener(this));
        titleView.setText(AppResources.StringRes.mine_item_digg);
        rightTextView.setText(AppResources.StringRes.favorite_btn_edit);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(new EditClickListener(this));
        // The screen starts with editing off: the label reads edit, the toggle is disabled and the
        // clear button is hidden until the fragment reports items.
        updateEditState(false, false);
    }

    /**
     * Edit mode is left when there is nothing to edit or when force is set. For example, (true,
     * false) keeps the current mode, while (false, any) or (any, true) resets it. The toggle is
     * enabled exactly when actionEnabled is true, and the clear button then follows editMode.
     */
    public void updateEditState(boolean actionEnabled, boolean force) {
        if (!actionEnabled || force) {
            rightTextView.setText(AppResources.StringRes.favorite_btn_edit);
            editMode = false;
        }
        rightTextView.setEnabled(actionEnabled);
        updateClearButton(editMode);
    }

    void reloadList(String category) {
        goBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SplashAdActivity.tryShowSplashAd(this, fromNotification);
        // The notification flag is used by one splash check only, so later resumes do not repeat
        // it.
        fromNotification = false;
        resumeTime = System.currentTimeMillis();
        openingDetail = false;
        backPressed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (emptyView != null) {
            emptyView.clearBackground();
        }
        // The stay is reported here only when leaving some other way than opening a detail or
        // pressing back.
        if (!openingDetail && !backPressed) {
            reportStayDuration("Exit App");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // With no fragment yet this attaches one. Otherwise the fragment force-updates the
            // edit state, which always leaves edit mode.
            refreshFragment();
            if (intent.getBooleanExtra("from_notification", false)) {
                fromNotification = true;
            }
        }
    }

    public void showEmptyView() {
        // The empty view is built once, with the not-liked image and the empty_digg hint. Later
        // calls only make it visible again.
        if (emptyView == null) {
            emptyView = NoDataViewFactory.createView(this, (ViewGroup) rootView,
                    NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.NOT_DIGG),
                    NoDataViewFactory.EmptyViewHint.create(getString(AppResources.StringRes.empty_digg)), null);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void refreshFragment() {
        if (diggFragment == null) {
            updateEditState(false, false);
            showFragment();
        } else {
            diggFragment.updateEmptyState(true);
        }
    }

    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace runs only on the first call; later calls just show the existing instance.
        if (diggFragment == null) {
            diggFragment = new DiggFragment();
            transaction.replace(AppResources.IdRes.digg_fragment_layout, diggFragment);
        }
        transaction.show(diggFragment);
        // This call can run from onNewIntent after state has been saved. commitAllowingStateLoss
        // avoids IllegalStateException there, at the cost of losing the change if that state is
        // later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.digg_activity;
    }

    @Override
    public void onBackPressed() {
        // The guard keeps a repeated back press during finishing from logging the exit and stay
        // events twice.
        if (!isFinishing()) {
            backPressed = true;
            reportTabEvent("exit");
            reportStayDuration("Mine");
            super.onBackPressed();
        }
    }

    void reportTabEvent(String label) {
        EventLogger.onEvent(this, "like_tab", label);
    }

    @Override
    public void onAccountRefresh(boolean isLogin, int accountType) {
        // This counts only while the activity is active, and only for a login, not a logout.
        if (isActive() && isLogin && pendingLoginTip) {
            pendingLoginTip = false;
            reportTabEvent("login_tip_banner_success");
        }
    }

    private void reportStayDuration(String eventTag) {
        exitTime = System.currentTimeMillis();
        // The duration is in milliseconds since the last onResume. For example, a resume at 1000
        // and an exit at 6000 log 5000.
        EventLogger.onEvent(this, "stay_category", "video_like", (exitTime - resumeTime), 0, null);
    }

    void updateClearButton(Boolean showClear) {
        View clearButton = titleBar.addTextButton(AppResources.IdRes.clear, 0,
                getString(AppResources.StringRes.clear_empty), clearClickListener);
        // The button is shown only in edit mode (VISIBLE) and is GONE otherwise.
        UIUtils.setViewVisibility(clearButton, showClear ? View.VISIBLE : View.GONE);
    }
}
