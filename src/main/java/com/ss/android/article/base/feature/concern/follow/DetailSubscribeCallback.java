package com.ss.android.article.base.feature.concern.follow;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.subscribe.manager.SubscribeManager;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeEvent;
import com.ss.android.common.resource.DrawableUtils;

/**
 * Restores one row's follow button after its subscribe result, shows a toast on success, then
 * unregisters itself.
 */
class DetailSubscribeCallback implements SubscribeManager.SubscribeCallback {
    final DetailFollowClickListener clickListener;

    DetailSubscribeCallback(DetailFollowClickListener listener) {
        this.clickListener = listener;
    }

    @Override public void onSubscribeResult(SubscribeEvent event) {
        // Results, success or failure, with an EntryItem matching this row's entry mId get past
        // here.
        // Others return and leave the callback registered.
        if (event != null && event.data != null) {
            if (event.data instanceof EntryItem) {
                if (((EntryItem) event.data).mId != clickListener.user.entry.mId) {
                    return;
                }
            } else {
                return;
            }
            // A failed request takes back the flip made at click time.
            if (event.errorCode != 0) {
                clickListener.user.entry.setSubscribed(!clickListener.user.entry.isSubscribed());
                clickListener.holder.getView(AppResources.IdRes.item_pgc_follow)
                        .setSelected(clickListener.user.entry.isSubscribed());
            }
            UIUtils.setViewVisibility(
                    clickListener.holder.getView(AppResources.IdRes.item_pgc_follow_loading),
                    View.INVISIBLE);
            UIUtils.setViewVisibility(
                    clickListener.holder.getView(AppResources.IdRes.item_pgc_follow_add),
                    View.VISIBLE);
            UIUtils.setViewVisibility(
                    clickListener.holder.getView(AppResources.IdRes.item_pgc_follow),
                    View.VISIBLE);

            clickListener.tickView.setBackgroundDrawable(DrawableUtils.getDrawable(clickListener.adapter.context,
                    clickListener.user.entry.isSubscribed() ? AppResources.DrawableRes.material_ic_check_white :
                            AppResources.DrawableRes.material_ic_add_red));

            // Both texts rest on the model state flipped at click time. A subscribed user gets
            // follow_success_tips with the user's name, otherwise unfollow_success_tips is shown.
            // The follow text is built even when it is not used, and shown only on success.
            String followTips = clickListener.adapter.context.getString(AppResources.StringRes.follow_success_tips, clickListener.user.name);
            String followResult = !clickListener.user.entry.isSubscribed()
                    ? clickListener.adapter.context.getString(AppResources.StringRes.unfollow_success_tips) : followTips;
            if (event.errorCode == 0) {
                ToastUtils.showToast(clickListener.adapter.context, followResult);
            }

            // Removed after a matching result, so one callback serves one click.
            clickListener.adapter.subscribeManager.removeCallback(this);
        }
    }

}
