/*
 * Listens to drawer state changes and acts only when the drawer opens; the idle and slide
 * callbacks are empty.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;
import com.ss.android.account.helper.AccountNavigator;

class DrawerStateListener implements SuperSlidingDrawer.OnDrawerStateChangeListener {
    final AccountLoginActivity activity;

    DrawerStateListener(final AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerIdle() {

    }

    @Override
    public void onDrawerOpened() {
        // Navigation on open runs only while active is false; LoginButtonClickListener sets active
        // to true before it closes the drawer and navigates itself.
        if (!activity.active) {
            AccountNavigator.navigate(activity);
        }
    }

    @Override
    public void onDrawerSlide(final int newState,final float percentOpened) {

    }
}
