/*
 * Handles a tap on a follow button in DetailConcernAdapter. After network and login checks it
 * flips the entry's subscribed flag at once and logs an analytics event. It then swaps the button
 * for a spinner and sends the subscribe request. The DetailSubscribeCallback it registers later
 * reads user, holder and tickView from this object to restore the button and undo the flip on
 * failure.
 */
package com.ss.android.article.base.feature.concern.follow;

import android.view.View;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.feed.presenter.SubscribedVideoPgcManager;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.subscribe.manager.SubscribeManager;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.ui.TickAddView;
import com.ss.android.article.base.ui.adapter.FollowSectionViewHolder;
import com.ss.android.common.event.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

class DetailFollowClickListener implements View.OnClickListener {
    final DetailConcernAdapter adapter;
    final PgcUser user;
    final FollowSectionViewHolder holder;
    final TickAddView tickView;

    DetailFollowClickListener(DetailConcernAdapter adapter, PgcUser user,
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
                // isCancel is the state before the tap, and true means the tap unfollows.
                // Unfollowing skips the login check, while following goes ahead only when
                // checkLoginForFollow returns true.
                final boolean isCancel = user.entry.isSubscribed();
                if (isCancel || SubscribedVideoPgcManager.checkLoginForFollow(adapter.context, AccountLoginDialog.Position.FOLLOW_TAB)) {
                    user.entry.setSubscribed(!isCancel);
                    // list type 2 is the fans page
                    String eventName = adapter.listType == 2 ? "click_pgc_fanspage": "click_pgc_followpage";
                    String position = adapter.listType == 2 ? "pgc_fanspage" : "pgc_followpage";
                    // Viewing one's own list drops the pgc prefix. For example, listType 2 seen by
                    // its logged-in owner gives "click_fanspage" and "fanspage", while listType 3
                    // seen by anyone else gives "click_pgc_followpage" and "pgc_followpage".
                    if (AccountManager.getInstance().isLogin() && adapter.ownerId == AccountManager.getInstance().getUserId()) {
                        eventName = adapter.listType == 2 ? "click_fanspage" : "click_followpage";
                        position = adapter.listType == 2 ? "fanspage" : "followpage";
                    }
                    // A JSONException is swallowed, so the label is sent with whatever keys were
                    // put before it.
                    JSONObject label = new JSONObject();
                    try {
                        label.put("user_uid", user.userId);
                        label.put("positon", position);
                    } catch (JSONException e) {
                    }
                    if (!isCancel){
                        EventLogger.onEvent(adapter.context,"subscribe_pgc",eventName,user.mediaId,0,label);
                    }else {
                        EventLogger.onEvent(adapter.context,"unsubscribe_pgc",eventName,user.mediaId,0,label);
                    }
                    // The selected state is set before the button is hidden, so it is already
                    // correct when the callback shows the button again.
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
                    // when the result is delivered.
                    adapter.subscribeCallback = new DetailSubscribeCallback(this);
                    adapter.subscribeManager.addCallback(adapter.subscribeCallback);
                    EntryItem item = EntryItem.obtain(user.id);
                    SubscribeManager.getInstance().updateSubscribe(item, !isCancel);
                    // The local followed-user list changes right away, before the request result
                    // arrives.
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
