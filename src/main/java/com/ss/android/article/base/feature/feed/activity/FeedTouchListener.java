/*
 * On any touch of the view it is attached to, turns off scaling and turns on fading in AnimHelper.
 * It then returns false, so the touch is not consumed and normal handling continues.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.MotionEvent;
import android.view.View;

import com.ss.android.kids.ui.anim.AnimHelper;

class FeedTouchListener implements View.OnTouchListener {

    final BaseArticleListFragment activity;

    FeedTouchListener(BaseArticleListFragment activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        AnimHelper.disableScaling();
        AnimHelper.enableFading();

        return false;
    }

}
