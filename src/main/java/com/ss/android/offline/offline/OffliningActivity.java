/*
 * Hosts the list of caches in progress. Its title text follows the download-or-offline setting,
 * and the title bar carries an edit toggle and a clear-all button. A CacheListFragment is attached
 * in initTitleBar. editMode is shared with the package's listeners. EmptyStateObserver calls
 * updateEditState to disable the edit button when the list empties and to re-enable it otherwise.
 */
package com.ss.android.offline.offline;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;
import com.ss.android.offline.R;

public class OffliningActivity extends BaseTitleBarActivity {

    CacheListFragment fragment;
    AppSettingsService settings;

    boolean editMode = false;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        initView();
        initFragment();
    }

    private void initView() {
        setupViews();
    }

    private void setupViews() {
        // settings is fetched before the title is set, because the title text depends on it.
        settings = ServiceManager.getService(AppSettingsService.class);
        titleView.setText(settings.isVideoOfflineToDownload() ? R.string.download_state_downloading : R.string.offline_cache_now);
        rightTextView.setText(R.string.favorite_btn_edit);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(editClickListener);
        // finishedLoading false keeps editMode as it starts (false), while visible true enables
        // the edit button.
        updateEditState(true, false);
    }

    private void initFragment() {
        showFragment();
    }

    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is created and placed once; later calls only show the existing fragment,
        // committed with state loss allowed.
        if (fragment == null) {
            fragment = new CacheListFragment();
            ft.replace(R.id.offline_fragment_layout, fragment);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.offline_activity;
    }

    private OnClickListener editClickListener = new EditToggleListener(this);

    private OnClickListener clearClickListener = new ClearAllClickListener2(this);

    public void updateEditState(boolean visible, boolean finishedLoading) {
        if (rightTextView != null) {
            // visible false or finishedLoading true resets to non-edit mode and restores the edit
            // label.
            if (!visible || finishedLoading) {
                rightTextView.setText(R.string.favorite_btn_edit);
                editMode = false;
            }
            rightTextView.setEnabled(visible);
            updateClearButton(editMode);
        }
    }

    void updateClearButton(final Boolean showClearAll) {
        TextView clear = titleBar.addTextButton(R.id.clear, 0, getString(R.string.clear_empty),
                clearClickListener);
        // The clear-all button is visible only in edit mode.
        UIUtils.setViewVisibility(clear, showClearAll ? View.VISIBLE : View.GONE);
        if (showClearAll) {
            clear.setOnClickListener(clearClickListener);
        }
    }

    public void refreshEmptyState() {
        // Delegates to the fragment, which shows the empty view only when both the task snapshot
        // and the list are empty.
        fragment.updateEmptyView();
    }
}
