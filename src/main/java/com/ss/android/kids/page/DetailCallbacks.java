/*
 * Reacts to a detail page opening or closing inside a KidPageContainerActivity. When the activity
 * is neither finishing nor inactive, it forwards the item to the page source if that is a
 * DetailPresenterImpl, then moves the snack bar container. While a detail is open, all of the
 * container's margins are zero. After it closes, the bottom margin is set to the tab bar height.
 */
package com.ss.android.kids.page;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.detail.DetailEvents;
import com.ss.android.article.base.app.detail.DetailItem;
import com.ss.android.article.base.app.detail.DetailPresenterImpl;
import com.ss.android.ripple.compat.ThemeUtils;

class DetailCallbacks extends DetailEvents.Listener {
    final KidPageContainerActivity activity;

    DetailCallbacks(KidPageContainerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDetailOpened(DetailItem detailItem) {
        // Events that arrive while the activity is finishing or not active are ignored, so no
        // views are touched then.
        if (!activity.isFinishing() && activity.isActive()) {
            if (DetailPresenterImpl.class.isInstance(activity.pageSource)) {
                ((DetailPresenterImpl) activity.pageSource).handleDetailOpened(detailItem);
            }

            UIUtils.updateLayoutMargin(activity.findViewById(AppResources.IdRes.snack_bar_container), 0, 0, 0, 0);
        }
    }

    @Override
    public void onDetailClosed(DetailItem detailItem) {
        if (!activity.isFinishing() && activity.isActive()) {
            if (DetailPresenterImpl.class.isInstance(activity.pageSource)) {
                ((DetailPresenterImpl) activity.pageSource).handleDetailClosed(detailItem);
            }

            UIUtils.updateLayoutMargin(activity.findViewById(AppResources.IdRes.snack_bar_container), 0, 0, 0, activity
                    .getResources().getDimensionPixelSize(ThemeUtils.getResId(AppResources.DimenRes.tab_bar_height)));
        }
    }

}
