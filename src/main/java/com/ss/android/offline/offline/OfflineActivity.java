/*
 * Hosts the offline video page: a title bar with an edit toggle and a clear-all button, an
 * OfflineFragment for the list, and a top holder where a player is created on demand. Setup runs
 * in initTitleBar: the download manager loads its tasks and settings are fetched. The title and
 * edit button are then bound and the fragment is attached. editMode is shared with
 * EditClickListener and ClearAllConfirmListener, and updateEditState resets it. The player is
 * released on pause, and each back route logs an exit event tagged with how the page was left.
 */
package com.ss.android.offline.offline;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.VideoBaseActivity;
import com.ss.android.article.base.utils.ParamsBuilder;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.event.EventLogger;
import com.ss.android.offline.R;
import com.ss.android.offline.cache.DownloadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineActivity extends VideoBaseActivity {

    protected FrameLayout topVideoHolder;

    OfflineFragment fragment;
    AppSettingsService settings;

    /**
     * Read and written by the listeners in this package; updateClearButton shows the clear-all
     * button only while it is true.
     */
    boolean editMode = false;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setStayParams(ParamsBuilder.create(this, "stay_category", "video_cache"));
        // Called before initFragment, so the manager's tasks are loaded by the time the fragment
        // is created.
        DownloadManager.getInstance().loadTasks();
        // settings must be set before bindTopVideoHolder, whose setupEditButton reads it to pick
        // the title.
        settings = ServiceManager.getService(AppSettingsService.class);

        bindTopVideoHolder();

        initFragment();
    }

    private void bindTopVideoHolder() {
        setupEditButton();

        if (rootView != null) {
            View container = rootView.findViewById(R.id.top_video_holder);
            // The holder is kept only when the view with that id is a FrameLayout; otherwise it
            // stays null, and getVideoController then returns null.
            if (container instanceof FrameLayout) {
                topVideoHolder = (FrameLayout) container;
            }
        }
    }

    private void setupEditButton() {
        if (settings.isVideoOfflineToDownload()) {
            titleView.setText(R.string.mine_item_download);
        } else {
            titleView.setText(R.string.mine_item_offline);
        }

        rightTextView.setText(R.string.favorite_btn_edit);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(editClickListener);
        // Passing true, true enables the edit button and resets editMode to false, which also
        // hides the clear-all button.
        updateEditState(true, true);
    }

    private void initFragment() {
        showOfflineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.offline_activity;
    }

    private void showOfflineFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is created and placed in the container only once; later calls just show the
        // existing one.
        if (fragment == null) {
            fragment = new OfflineFragment();
            ft.replace(R.id.offline_fragment_layout, fragment);
        }
        ft.show(fragment);
        // commitAllowingStateLoss lets the commit go through even after the activity's state was
        // saved, at the cost of losing the change if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public IVideoController getVideoController() {
        // Created on first request and reused afterwards; the fullscreen handler is attached once,
        // at creation.
        if(videoController == null && topVideoHolder != null){
            videoController = new OfflineVideoController(this, topVideoHolder, true);
            videoController.setFullscreenHandler(getVideoCallback());
        }
        return videoController;
    }

    private OnClickListener editClickListener = new EditClickListener(this);

    private OnClickListener clearClickListener = new ClearAllClickListener(this);

    public void updateEditState(boolean visible, boolean finishedLoading) {
        if (rightTextView != null) {
            // visible false or finishedLoading true leaves edit mode. For example, true, true at
            // setup and false, true for an empty list both reset it, while true, false keeps the
            // current mode.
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
        // The clear-all button shows only in edit mode, and its click listener is set again each
        // time it is shown.
        UIUtils.setViewVisibility(clear, showClearAll ? View.VISIBLE : View.GONE);
        if (showClearAll) {
            clear.setOnClickListener(clearClickListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (videoController != null) {
            // The player is released on every pause, not only when the page is closed.
            videoController.releasePlayer();
        }
    }

    @Override
    protected void goBack() {
        // Logs the same exit event as onGestureBack and onKeyDown; only back_type differs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("back_type", "page_close_button");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventLogger.onEvent(this, "cache_tab", "exit", 0, 0, jsonObject);

        super.goBack();
    }

    @Override
    protected void onGestureBack() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("back_type", "gesture");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventLogger.onEvent(this, "cache_tab", "exit", 0, 0, jsonObject);

        super.onGestureBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is logged, not auto-repeats; the key is passed to the
        // superclass in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("back_type", "page_close_key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventLogger.onEvent(this, "cache_tab", "exit", 0, 0, jsonObject);
        }
        return super.onKeyDown(keyCode, event);
    }
}
