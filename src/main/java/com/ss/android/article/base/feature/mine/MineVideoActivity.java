/*
 * Screen that hosts UgcVideoListFragment under a title bar. onCreate attaches the upload manager,
 * sets up the title bar, wires the upload button when the UGC flag is on, and adds the fragment.
 * Every exit is logged through reportExit with its own back_type: the close button, the back key
 * and the back gesture. onDestroy detaches the upload manager, which pairs it with the attach in
 * onCreate.
 */
package com.ss.android.article.base.feature.mine;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.app.module.ServiceManager;
import com.alvabex.marker.UgcFlag;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.user.ugc.UgcVideoListFragment;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.common.module.upload.UploadManager;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.activity.BaseTitleBarActivity;

import org.json.JSONObject;

public class MineVideoActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UploadManager.getInstance().attach();
        setupViews();
        setupUploadButton();
        addUgcVideoFragment();
        setOnGestureBackListener(new VideoGestureListener(this));
    }

    private void setupViews() {
        titleBarContainer.setVisibility(View.VISIBLE);
        titleView.setText(AppResources.StringRes.mine_item_video);
        backView.setOnClickListener(new PageCloseClickListener(this));
        LinearLayout ll = (LinearLayout) findViewById(AppResources.IdRes.video_fragment_container);
        if (ll != null) {
            // The cast requires the container's parent to be a RelativeLayout, or it throws
            // ClassCastException. The BELOW rule places the list under the title bar instead of
            // over it.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, AppResources.IdRes.title_bar);
            ll.setLayoutParams(lp);
        }
    }

    private void addUgcVideoFragment() {
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // risk of the add being lost on restore. The tag lets the fragment be found later.
        getSupportFragmentManager().beginTransaction()
                .add(AppResources.IdRes.video_fragment_container,
                        new UgcVideoListFragment(),
                        "tag_ugc_video_fragment")
                .commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.mine_video_activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            reportExit("page_close_key");// only the first back key press is reported
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UploadManager.getInstance().detach();
    }

    private void setupUploadButton() {
        // The button gets a listener only when the UgcFlag service is enabled, rootView is set and
        // a FloatingActionButton is found; otherwise it has none.
        if (ServiceManager.getService(UgcFlag.class).isEnabled()) {
            if (rootView != null) {
                final UploadButtonClickListener clickListener = new UploadButtonClickListener(this);
                FloatingActionButton floatingActionButton = ViewUtils.findFloatingActionButton(rootView);
                if (floatingActionButton != null) {
                    floatingActionButton.setOnClickListener(clickListener);
                }
            }
        }
    }

    /**
     * Logs a my_video_tab exit event whose extra JSON holds back_type, e.g.
     * {"back_type":"gesture"} from VideoGestureListener. If put fails, only the trace is printed
     * and the event is still sent.
     */
    void reportExit(String exit) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("back_type", exit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventLogger.onEvent(this, "my_video_tab", "exit", 0, 0, jsonObject);
    }

}
