/*
 * Hosts a VideoCoverPickFragment in the content view, giving it this activity's intent extras as
 * its arguments, and paints the status bar with the theme's black color.
 */
package com.ss.android.mediamaker.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ss.android.common.util.WindowUtils;
import com.ss.android.material.R;
import com.ss.android.newmedia.activity.BaseTransitionActivity;
import com.ss.android.ripple.compat.ThemeUtils;

public class VideoCoverPickActivity extends BaseTransitionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = new VideoCoverPickFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the transaction commit even after state has been saved,
        // accepting that it may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitAllowingStateLoss();
        WindowUtils.setStatusBarColor(this,
                ThemeUtils.getColor(this, R.color.black, false), false);
    }
}
