/*
 * Hosts a VideoEditFragment that fills the content view, with this activity's intent extras as its
 * arguments and a black status bar, and routes back presses to that fragment.
 */
package com.ss.android.mediamaker.video;

import android.os.Bundle;

import com.ss.android.common.util.WindowUtils;
import com.ss.android.material.R;
import com.ss.android.newmedia.activity.BaseTransitionActivity;
import com.ss.android.ripple.compat.ThemeUtils;

public class VideoEditActivity extends BaseTransitionActivity {

    private VideoEditFragment editFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editFragment = new VideoEditFragment();
        editFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, editFragment).commitAllowingStateLoss();
        WindowUtils.setStatusBarColor(this,
                ThemeUtils.getColor(this, R.color.black, false), false);
    }

    @Override
    public void onBackPressed() {
        if (editFragment == null) {
            super.onBackPressed();
            return;
        }
        // Back handling is left to the fragment's onBackRequested, with the inherited forceBack
        // value; super.onBackPressed runs only when there is no fragment.
        editFragment.onBackRequested(forceBack);
    }
}
