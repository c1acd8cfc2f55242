/*
 * Handles a click on the event row of the mine tab. It records the click time, logs the tab entry,
 * opens the item's URL, and hides the row's badge and guide text one second later.
 */
package com.ss.android.article.base.feature.mine;

import android.view.View;

import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.util.UrlOpener;

class EventClickListener implements View.OnClickListener {
    final MineMenuItem menuItem;
    final MineFragment fragment;

    EventClickListener(MineFragment mineFragment, MineMenuItem mineMenuItem) {
        this.fragment = mineFragment;
        this.menuItem = mineMenuItem;
    }

    @Override
    public void onClick(View view) {
        // The time is stored in whole seconds, not milliseconds.
        this.fragment.settings.setFavorTime(System.currentTimeMillis() / 1000);
        // The hiding runs on the main handler one second after the URL is opened, so it happens
        // after the new screen has been started.
        BaseApplication.getMainHandler().postDelayed(new EventHideRunnable(this), 1000);
        EventLogger.onEvent(this.fragment.getActivity(), "activity_tab", "enter");
        UrlOpener.openUrl(this.fragment.activity, this.menuItem.openUrl);
    }
}
