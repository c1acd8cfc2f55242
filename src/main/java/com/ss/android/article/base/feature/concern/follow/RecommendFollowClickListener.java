/*
 * Handles a tap on a recommendation row's follow button. After network and login checks it flips
 * the entry's subscribed flag immediately and logs a subscribe or unsubscribe event. It then
 * replaces the button with a spinner and sends the request. The RecommendSubscribeCallback it
 * registers restores the button and undoes the flip if the request fails.
 */
package com.ss.android.article.base.feature.concern.follow;

import android.view.View;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.feed.presenter.SubscribedVideoPgcManager;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.subscribe.manager.SubscribeManager;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.ui.TickAddView;
import com.ss.android.article.base.ui.adapter.FollowSectionViewHolder;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONObject;

class RecommendFollowClickListener implements View.OnClickListener {
    final PgcUser user;
    final FollowSectionViewHolder holder;
    final RecommendConcernAdapter adapter;
    final TickAddView tickView;

    RecommendFollowClickListener(RecommendConcernAdapter adapter, PgcUser user,
            FollowSectionViewHolder holder, TickAddView addView) {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
        tickView = addView;
    }

    @Override
    public void onClick(View v) {
        if (adapter.context != null) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                UIUtils.displayToast(adapter.context,
                        adapter.context.getString(AppResources.StringRes.network_unavailable));
            } else {
                // true means this tap unfollows, and unfollowing skips the login prompt.
                final boolean isCancel = user.entry.isSubscribed();

                if (isCancel || SubscribedVideoPgcManager.checkLoginForFollow(adapter.context, AccountLoginDialog.Position.FOLLOW_TAB)) {
                    user.entry.setSubscribed(!isCancel);
                    // The position is fixed. Unlike the detail list, there is no owner check, and
                    // the event passes user.id where the detail list passes mediaId.
                    JSONObject label = JsonUtils.build("position", "follow_recommend");
                    if (!isCancel){
                        EventLogger.onEvent(adapter.context,"subscribe_pgc","click_follow_recommend",user.id,0,label);
                    }else {
                        EventLogger.onEvent(adapter.context,"unsubscribe_pgc","click_follow_recommend",user.id,0,label);
                    }
                    // The selected state is set before hiding, so it is already correct when the
                    // callback shows the button again.
                    holder.getView(AppResources.IdRes.item_pgc_follow).setSelected(!isCancel);
                    UIUtils.setViewVisibility(
                            holder.getView(AppResources.IdRes.item_pgc_follow_loading),
                            View.VISIBLE);
                    UIUtils.setViewVisibility(
                            holder.getView(AppResources.IdRes.item_pgc_follow_add),
                            View.INVISIBLE);
                    UIUtils.setViewVisibility(holder.getView(AppResources.IdRes.item_pgc_follow),
                            View.INVISIBLE);
                    // The callback is registered before updateSubscribe runs, so it is in place
                    // when the result arrives.
                    adapter.subscribeCallback = new RecommendSubscribeCallback(this);
                    adapter.subscribeManager.addCallback(adapter.subscribeCallback);
                    EntryItem item = EntryItem.obtain(user.id);
                    SubscribeManager.getInstance().updateSubscribe(item, !isCancel);
                    // The local followed-user list changes at click time, not when the result
                    // comes back.
                    if (!isCancel) {
                        SubscribedVideoPgcManager.getInstance(adapter.context).addUser(user);
                    }else {
                        SubscribedVideoPgcManager.getInstance(adapter.context).removeUser(user);
                    }
                }
            }
        }
    }
}
