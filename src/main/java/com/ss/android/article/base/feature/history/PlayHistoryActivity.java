/*
 * Hosts the video play history screen. It sets up the title bar with an edit button, shows a
 * single VideoHistoryFragment, and reports how long the user stayed. It owns the editMode flag,
 * historyFragment and deleteCallback that the package-private listeners read and write, so edit
 * toggling, clear-all and deletion results all go through this activity. Stay time is measured
 * from onResume and reported once, either in onBackPressed or in onStop, with leftViaBack
 * preventing a double report.
 */
package com.ss.android.article.base.feature.history;

import android.content.Intent;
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

/**
 * 播放历史记录
 */
public class PlayHistoryActivity extends BaseTitleBarActivity implements AccountListener {

    /**
     * This is shared state: EditClickListener toggles it, updateEditState forces it off, and
     * ClearAllConfirmListener passes it to the fragment.
     */
    boolean editMode = false;
    /**
     * Created lazily on the first showHistoryFragment call and reused afterwards.
     */
    VideoHistoryFragment historyFragment = null;

    private NoDataView noDataView;
    private boolean fromNotification = false;

    AccountManager accountManager;
    boolean loginTipPending = false;
    public boolean statsReported = false;

    ResultCallback<Void> deleteCallback;
    private long pauseTime;
    private long resumeTime;
    /**
     * Set by onBackPressed, which already reports the stay, so that onStop does not report it a
     * second time.
     */
    private boolean leftViaBack = false;

    private View.OnClickListener backClickListener = new BackClickListener(this);
    private View.OnClickListener editClickListener = new EditClickListener(this);
    private View.OnClickListener clearClickListener = new ClearAllClickListener(this);

    private AppData appData;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.history_activity;
    }

    @Override
    protected void initTitleBar() {
        // The managers are fetched before initLayout and handleIntent run, and the fragment is
        // shown last, after the title bar is wired.
        super.initTitleBar();

        accountManager = AccountManager.getInstance();
        appData = AppData.getInstance();
        initLayout();
        handleIntent();
    }

    private void initLayout() {
        initTitleBar2();
        View layout = findViewById(AppResources.IdRes.inner_content_view);
        if(layout != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            // Places the content area below the title bar.
            lp.addRule(RelativeLayout.BELOW, AppResources.IdRes.title_bar);
            layout.setLayoutParams(lp);
        }
    }

    private void handleIntent() {
        final Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("from_notification", false)) {
            fromNotification = true;
        }
        showHistoryFragment();
    }

    private void initTitleBar2() {
        backView.setOnClickListener(backClickListener);
        titleView.setText(AppResources.StringRes.mine_item_history);
        rightTextView.setText(AppResources.StringRes.favorite_btn_edit);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(editClickListener);
        // The edit button starts disabled and out of edit mode, which also hides the clear button.
        updateEditState(false, false);
    }

    void onTabSelected(String category) {
        goBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notification flag is consumed by the first resume after it is set and then cleared.
        SplashAdActivity.tryShowSplashAd(this, fromNotification);
        fromNotification = false;
        // This timestamp starts the stay measurement, and both flags are reset so the next exit is
        // reported once.
        resumeTime = System.currentTimeMillis();
        statsReported = false;
        leftViaBack = false;
    }

    private void reportStayDuration(String toTap) {
        // Duration is pause minus resume time. Resuming at 1000 and leaving at 6000 logs 5000 ms.
        pauseTime = System.currentTimeMillis();
        EventLogger.onEvent(this, "stay_category", "video_history", pauseTime - resumeTime, 0, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(noDataView!=null){
            noDataView.clearBackground();
        }
        // Skips the report when back navigation already sent it.
        if (!statsReported && !leftViaBack) {
            reportStayDuration("Exit App");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent == null) return;
        // Reuses the existing fragment when there is one. The flag set afterwards only takes
        // effect at the next onResume.
        showHistory();
        if (intent.getBooleanExtra("from_notification", false)) {
            fromNotification = true;
        }
    }

    public void showNoData() {
        // The empty-state view is built on first use and then only shown or hidden.
        if (noDataView == null) {
            noDataView = NoDataViewFactory.createView(this, (ViewGroup) rootView,
                    NoDataViewFactory.EmptyViewImage.create(NoDataViewFactory.ImgType.NOT_HISTORY),
                    NoDataViewFactory.EmptyViewHint.create(getString(AppResources.StringRes.empty_history)),
                    null
            );
        }

        noDataView.setVisibility(View.VISIBLE);
    }

    public void hideNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    private void showHistory() {
        if (historyFragment == null) {
            updateEditState(false, false);
            showHistoryFragment();
        } else {
            historyFragment.updateActivityState(true);
        }
    }

    /**
     * replace runs only when the fragment is first created. Later calls just show the same
     * instance.
     */
    private void showHistoryFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (historyFragment == null) {
            historyFragment = new VideoHistoryFragment();
            ft.replace(AppResources.IdRes.history_fragment_layout, historyFragment);
        }

        ft.show(historyFragment);
        ft.commitAllowingStateLoss();
    }

    public void updateEditState(boolean enabled, boolean reset) {
        if (rightTextView != null) {
            // Disabling or resetting always leaves edit mode. With enabled true and reset false
            // the current mode is kept and only the button is enabled.
            if (!enabled || reset) {
                rightTextView.setText(AppResources.StringRes.favorite_btn_edit);
                editMode = false;
            }
            rightTextView.setEnabled(enabled);
            updateClearButton(editMode);
        }
    }

    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            // Set before super.onBackPressed so the onStop that follows sees it and skips its own
            // report.
            leftViaBack = true;
            reportTabEvent("exit");
            reportStayDuration("Mine");
            super.onBackPressed();
        }
    }

    void reportTabEvent(String label) {
        EventLogger.onEvent(this, "history_tab", label);
    }

    @Override
    public void onAccountRefresh(boolean loginSuccess, int type) {
        // Account changes that arrive before the view exists are ignored.
        if (!isViewCreated()) {
            return;
        }
        if (loginSuccess) {
            // The tip event is reported only once per pending tip, because the flag is cleared
            // here.
            if (loginTipPending) {
                loginTipPending = false;
                reportTabEvent("login_tip_banner_success");
            }
        }
    }

    void updateClearButton(Boolean editMode) {
        View clear = titleBar.addTextButton(AppResources.IdRes.clear, 0, getString(AppResources.StringRes.clear_empty), clearClickListener);
        // The clear button is visible only in edit mode.
        UIUtils.setViewVisibility(clear, editMode ? View.VISIBLE : View.GONE);
    }
}
