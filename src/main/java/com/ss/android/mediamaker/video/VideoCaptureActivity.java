/*
 * Full-screen host for the video capture screen. It starts with extras carrying the destination
 * intent and an optional transition type, and passes all of its extras as arguments to a
 * VideoCaptureFragment that fills the content view. Back presses go to that fragment instead of
 * finishing the activity.
 */
package com.ss.android.mediamaker.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.ss.android.common.util.WindowUtils;
import com.ss.android.material.R;
import com.ss.android.newmedia.activity.BaseTransitionActivity;
import com.ss.android.newmedia.browser.BrowserManager;
import com.ss.android.ripple.compat.ThemeUtils;

public class VideoCaptureActivity extends BaseTransitionActivity {

    private VideoCaptureFragment captureFragment;

    public static void startCapture(Context context, Intent destIntent, int transType) {
        Intent it = new Intent(context, VideoCaptureActivity.class);
        // A negative transType means no transition extra is written.
        if (transType >= 0) {
            it.putExtra("activity_trans_type", transType);
        }
        it.putExtra("video_capture_dest_intent", destIntent);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on and goes full screen; both window flags are set before
        // super.onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        initFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, captureFragment)
                .commitAllowingStateLoss();

        applyStatusBar();
    }

    private void initFragment() {
        Intent intent = getIntent();
        captureFragment = new VideoCaptureFragment();
        if (intent != null) {
            // When the activity was launched through startCapture, these extras carry
            // video_capture_dest_intent, which the fragment reads in loadArguments.
            captureFragment.setArguments(intent.getExtras());
        }
    }

    private void applyStatusBar() {
        WindowUtils.setStatusBarColor(this,
                ThemeUtils.getColor(this, R.color.black, false), false);
    }

    @Override
    public void onBackPressed() {
        if (captureFragment != null) {
            // super.onBackPressed is not called, so the fragment decides whether to finish;
            // forceBack is passed as noHint, and true skips the confirmation dialog.
            captureFragment.handleBack(forceBack);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BrowserManager.unregister(this);
    }
}
