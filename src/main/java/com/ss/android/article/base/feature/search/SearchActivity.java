/*
 * Hosts the search screen. It reads the launching intent, copies keyword, source and item ids into
 * arguments for a new SearchFragment placed in fragment_container, and logs enter and exit events
 * keyed by enter_from. Back presses go to the fragment first. Progress calls from web content are
 * passed to the fragment and do nothing until initTitleBar has created it.
 */
package com.ss.android.article.base.feature.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.ViewAnimator;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.ColorUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;
import com.ss.android.newmedia.activity.SplashAdActivity;
import com.ss.android.newmedia.activity.browser.LoadingProgressListener;

import org.json.JSONObject;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseTitleBarActivity implements LoadingProgressListener {

    protected SearchFragment searchFragment;
    boolean slideOutLeft = false;
    /**
     * Raw intent extras kept for sendExitEvent, which runs in onDestroy long after initTitleBar
     * read them.
     */
    private String keyword;
    private String from;
    private String enterFrom;

    protected int getTitleRes() {
        return R.string.title_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition type is chosen before super.onCreate runs, and it is 1 only on Lollipop
        // or later with the view animator enabled.
        if (ActivityUtils2.isLollipopOrAbove() && ViewAnimator.isEnabled(this)) {
            this.transitionType = 1;
        }
        onPreCreate();
        super.onCreate(savedInstanceState);
        // Adjust-nothing keeps the window from resizing or panning when the keyboard opens; it is
        // applied only from SDK 11.
        if (Build.VERSION.SDK_INT >= 11) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        ColorUtils.setStatusBarColor(this, -1, 51, false);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        this.rootView.setBackgroundResource(R.color.default_window_bg);
        this.titleView.setText(getTitleRes());
        // The activity's own title bar is hidden because the fragment's layout carries the search
        // input.
        this.titleBarContainer.setVisibility(View.GONE);
        searchFragment = new SearchFragment();
        Intent intent = getIntent();
        // Without an intent the fragment gets no arguments and no enter event is logged, but it is
        // still attached below.
        if (intent != null) {
            slideOutLeft = intent.getBooleanExtra("slide_out_left", false);
            keyword = intent.getStringExtra("keyword");
            from = intent.getStringExtra("from");
            enterFrom = intent.getStringExtra("enter_from");
            // Missing ids default to 0 and are always put in the bundle. keyword and from are
            // added only when non-empty.
            long group_id = intent.getLongExtra("group_id", 0);
            long item_id = intent.getLongExtra("item_id", 0);
            int aggr_type = intent.getIntExtra("aggr_type", 0);
            Bundle bundle = new Bundle();
            if (!StringUtils.isEmpty(keyword)) {
                bundle.putString("keyword", keyword);
            }
            if (!StringUtils.isEmpty(from)) {
                bundle.putString("from", from);
            }
            bundle.putLong("group_id", group_id);
            bundle.putLong("item_id", item_id);
            bundle.putInt("aggr_type", aggr_type);
            bundle.putBoolean("extra_hide_tips", intent.getBooleanExtra("extra_hide_tips", false));
            searchFragment.setArguments(bundle);
            // Runs after the extras are read because sendEnterEvent branches on enterFrom.
            sendEnterEvent();
            String growthFrom = intent.getStringExtra("growth_from");
            // A growth_from extra adds a search_detail event labelled with it. gd_ext_json that is
            // not valid JSON is dropped, and the event goes out with a null extra object.
            if (!StringUtils.isEmpty(growthFrom)) {
                String gdExtra = intent.getStringExtra("gd_ext_json");
                JSONObject gdExtraObj = null;
                if (!StringUtils.isEmpty(gdExtra)) {
                    try {
                        gdExtraObj = new JSONObject(gdExtra);
                    } catch (Exception e) {
                    }
                }
                EventLogger.onEvent(this, "search_detail", growthFrom, 0, 0, gdExtraObj);
            }
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the replace proceed even after state was saved.
        ft.replace(R.id.fragment_container, searchFragment, "search_fragment");
        ft.commitAllowingStateLoss();
		// Keeps the keyboard hidden on entry. With no keyword, SearchFragmentBase requests focus
		// itself and posts a delayed focus task.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume refreshes the shared hotword provider and gives the splash ad a chance to
        // show.
        HotwordProvider.getInstance(this).refresh();
        SplashAdActivity.tryShowSplashAd(this, false);
    }

    @Override
    public void onBackPressed() {
        boolean backProcessed = false;
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment is consulted only while the activity is not stopped. reportNoClick
        // always runs before isWebViewReady2, and the default back runs only if the fragment did
        // not consume it.
        if (!stopped && frag instanceof SearchFragment) {
            ((SearchFragment)frag).reportNoClick();
            backProcessed = ((SearchFragment)frag).isWebViewReady2();
        }
        if (!backProcessed) {
            super.onBackPressed();
        }
    }

    /**
     * This skips the fragment's back handling. SearchFragmentBase.exitSearch calls it, so exiting
     * does not go back through isWebViewReady2.
     */
    public void superBackPressed(){
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit event is sent after super.onDestroy, using the fields that initTitleBar filled.
        sendExitEvent();
    }

    @Override
    public void finish() {
        // When the view animator intercepts the finish, the normal finish is skipped.
        if (!ViewAnimator.interceptFinish(this)) {
            super.finish();
        }
    }


    /**
     * Logs search_tab enter with a position. An empty enter_from gives search_pgc and discovery
     * gives explore. follow_recommend, detail_label and main give their own value, with main
     * logged only while the video top search is not shown. Any other enter_from logs nothing; for
     * example, main with the top search shown sends no event.
     */
    private void sendEnterEvent() {
        String keyword = StringUtils.isEmpty(enterFrom) ? "search_pgc" : enterFrom;
        if (StringUtils.isEmpty(enterFrom)) {
            String pgcKeyword = "search_pgc";
            EventLogger.onEvent(this, "search_tab", "enter", 0, 0, JsonUtils.build("position", pgcKeyword));
        } else if ("follow_recommend".equals(enterFrom)) {
            EventLogger.onEvent(this, "search_tab", "enter", 0, 0, JsonUtils.build("position", keyword));
        } else if ("main".equals(enterFrom)){
            if(!AppData.getInstance().isVideoTopSearchShown()) {
                EventLogger.onEvent(this, "search_tab", "enter", 0, 0, JsonUtils.build("position", keyword));
            }
        } else if ("discovery".equals(enterFrom)){
            EventLogger.onEvent(this, "search_tab", "enter", 0, 0, JsonUtils.build("position", "explore"));
        } else if ("detail_label".equals(enterFrom)){
            EventLogger.onEvent(this, "search_tab", "enter", 0, 0, JsonUtils.build("position", keyword));
        }
    }

    /**
     * Mirrors sendEnterEvent except when enter_from is empty. Then the exit is logged as
     * search_pgc only if from is media and a keyword was passed, so a plain entry logs enter but
     * no exit.
     */
    private void sendExitEvent() {
        String keyword = StringUtils.isEmpty(enterFrom) ? "search_pgc" : enterFrom;
        if (StringUtils.isEmpty(enterFrom)) {
            if (!StringUtils.isEmpty(from) && "media".equals(from) && !StringUtils.isEmpty(this.keyword)) {
                keyword = "search_pgc";
                EventLogger.onEvent(this, "search_tab", "exit", 0, 0, JsonUtils.build("position", keyword));
            }
        } else if ("follow_recommend".equals(enterFrom)) {
            EventLogger.onEvent(this, "search_tab", "exit", 0, 0, JsonUtils.build("position", keyword));
        } else if ("main".equals(enterFrom)){
            if(!AppData.getInstance().isVideoTopSearchShown()) {
                EventLogger.onEvent(this, "search_tab", "exit", 0, 0, JsonUtils.build("position", keyword));
            }
        } else if ("discovery".equals(enterFrom)){
            EventLogger.onEvent(this, "search_tab", "exit", 0, 0, JsonUtils.build("position", "explore"));
        } else if ("detail_label".equals(enterFrom)){
            EventLogger.onEvent(this, "search_tab", "exit", 0, 0, JsonUtils.build("position", keyword));
        }
    }

    @Override
    public void updateProgress(int progress) {
        if (null != searchFragment) {
            searchFragment.updateProgress(progress);
        }
    }

    @Override
    public void hideProgress() {
        if (null != searchFragment) {
            searchFragment.hideProgress();
        }
    }

    @Override
    public boolean isLoading() {
        // Reports false while no fragment exists.
        return null != searchFragment && searchFragment.isLoading();
    }
}
