/*
 * Restores a recommendation row's follow button when the result for its entry arrives. It hides
 * the spinner, shows the button and icon, undoes the click-time flip on failure, and picks the
 * icon from the resulting model state. Unlike the detail callback it shows no toast. It
 * unregisters itself only after a matching result.
 */
package com.ss.android.article.base.feature.concern.follow;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.subscribe.manager.SubscribeManager;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeEvent;
import com.ss.android.common.resource.DrawableUtils;

class RecommendSubscribeCallback implements SubscribeManager.SubscribeCallback {
    final RecommendFollowClickListener clickListener;

    RecommendSubscribeCallback(RecommendFollowClickListener listener) {
        this.clickListener = listener;
    }

    @Override public void onSubscribeResult(SubscribeEvent event) {
        // Results, success or failure, carrying an EntryItem whose mId matches this row's entry are
        // handled. Anything else returns and leaves the callback registered.
        if (event != null && event.data != null) {
            // A null event or null data skips everything and also leaves the callback registered.
            if (event.data instanceof EntryItem) {
                if (((EntryItem) event.data).mId != clickListener.user.entry.mId) {
                    return;
                }
            } else {
                return;
            }
            // Visibility is restored before the failure check, so the views stay hidden only while
            // the request is pending.
            UIUtils.setViewVisibility(
                    clickListener.holder.getView(AppResources.IdRes.item_pgc_follow_loading),
                    View.INVISIBLE);
            UIUtils.setViewVisibility(
                    clickListener.holder.getView(AppResources.IdRes.item_pgc_follow_add),
                    View.VISIBLE);
            UIUtils.setViewVisibility(
                    clickListener.holder.getView(AppResources.IdRes.item_pgc_follow),
                    View.VISIBLE);
            // A failed request takes back the flip made at click time.
            if (event.errorCode != 0) {
                // For example, tapping an unfollowed user sets the flag to true. A nonzero
                // errorCode flips it back to false, deselects the button, and the icon below
                // becomes the plus.
                clickListener.user.entry.setSubscribed(!clickListener.user.entry.isSubscribed());
                clickListener.holder.getView(AppResources.IdRes.item_pgc_follow)
                        .setSelected(clickListener.user.entry.isSubscribed());
            }
            // The icon follows the model state, not data in the event.
            clickListener.tickView.setBackgroundDrawable(DrawableUtils.getDrawable(clickListener.adapter.context, clickListener.user.entry.isSubscribed() ? AppResources.DrawableRes.material_ic_check_white : AppResources.DrawableRes.material_ic_add_red));
            clickListener.adapter.subscribeManager.removeCallback(this);
        }
    }

}
