/*
 * Switches the pager to the tapped bottom tab after its click animation, swapping label images and
 * playing the click sound.
 */
package com.ss.android.kids.main;

import android.view.View;

import com.ss.android.kids.ui.anim.AnimHelper;
import com.ss.android.kids.ui.anim.ScaleClickListener;

class TabClickListener extends ScaleClickListener {

    final KidMainActivity activity;

    TabClickListener(KidMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimatedClick(View v) {
        Object tag = v.getTag();
        // Only items tagged with their index in setupTabs are handled.
        if (tag instanceof Integer) {
            AnimHelper.enableScaling();
            int index = (int) tag;
            int current = activity.viewPager.getCurrentItem();
            if (index != current) {
                // Jumps without smooth scrolling; PageChangeListener still receives the page
                // change.
                activity.viewPager.setCurrentItem(index, false);

                activity.tabs[current].deselect();
                activity.tabs[index].select();
            }
            // The pool is null after checkAnnotation, so clicks stay silent then.
            if (activity.soundPool != null) {
                activity.soundPool.play(activity.clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }
    }

}
