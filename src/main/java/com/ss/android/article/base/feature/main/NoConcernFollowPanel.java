/*
 * Shows a grid of at most six accounts, each with avatar, name, fan count and a follow toggle,
 * above a confirm button. bindViews must run first to find and style the grid and button and hide
 * the root; setPgcUsers then attaches an adapter over the list. Cell clicks go through small
 * listener classes back into the panel. A follow toggle changes the entry's subscribed state at
 * once and asks SubscribeManager to apply it, and a per-toggle callback reverts the change on
 * failure. The confirm button is enabled only while some listed user is subscribed, and its click
 * is handed to an outside listener.
 */
package com.ss.android.article.base.feature.main;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.feed.presenter.SubscribedVideoPgcManager;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.subscribe.manager.SubscribeManager;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.TickAddView;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.ripple.compat.ThemeUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * A pane showing up on concern tab when there are no user concerned
 */
public class NoConcernFollowPanel {
    View            rootView;

    private GridView        gridView;

    private PgcAdapter      adapter;
    private View.OnClickListener okClickListener;
    private TextView        okButton;

    Context                context;
    /**
     * -1 until an avatar is clicked, then the index of the last opened profile.
     */
    private int             selectedPosition = -1;
    /**
     * The adapter holds this same list reference, so cell positions index straight into it in
     * toggleSubscribe and onItemClick.
     */
    private List<PgcUser> pgcUsers;

    public NoConcernFollowPanel(Context context) {
        super();

        this.context = context;
    }

    public void bindViews(View view) {
        rootView = view;
        gridView = (GridView) view
                .findViewById(AppResources.IdRes.no_concern_gridView);

        okButton = (TextView) view.findViewById(AppResources.IdRes.no_concern_ok);

        // The panel starts hidden, and whoever owns it has to make the root visible.
        UIUtils.setViewVisibility(view, View.GONE);

        // styleViews reads okButton and gridView, so it has to follow the lookups above.
        styleViews();
    }

    public View getRootView() {
        return rootView;
    }

    public void setPgcUsers(List<PgcUser> pgcUsers) {
        this.pgcUsers = pgcUsers;
        // A new adapter is made on every call, so a new list replaces the grid contents outright.
        adapter = new PgcAdapter(this.pgcUsers);
        gridView.setAdapter(adapter);

        okButton.setOnClickListener(new OkClickListener(this));
        // The confirm button starts disabled here even if some users are already subscribed; it
        // turns on only after a toggle.
        updateOkButton(false);
    }

    /**
     * Scans the whole list, including users beyond the six cells shown, and returns true at the
     * first subscribed entry; an empty list gives false.
     */
    private boolean hasSubscribed() {
        for (PgcUser pgcUser : pgcUsers) {
            if (pgcUser.entry.isSubscribed()) {
                return true;
            }
        }

        return false;
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    /**
     * Does nothing without a context or while no user is subscribed. When offline it shows a toast
     * instead of passing the click on. Otherwise it logs the click and forwards it to the listener
     * from setOkClickListener, if one is set.
     */
    void onOkClick(View v) {
        if (context != null && hasSubscribed()) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                UIUtils.displayToast(context,
                        context.getString(AppResources.StringRes.network_unavailable));
            } else {
                EventLogger.onEvent(context, "follow", "click_selected");

                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
            }
        }
    }

    class PgcAdapter extends BaseAdapter {
        // Enclosing panel, reached by the item click listeners
        final NoConcernFollowPanel panel = NoConcernFollowPanel.this;

        private List<PgcUser> users;

        @Override
        public int getCount() {
            if (users == null) {
                return 0;
            }

            // Caps the grid at six cells: ten users show six, four users show four.
            if (users.size() <= 6) {
                return users.size();
            }

            return 6;
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder;

            // Recycled cells reuse the holder stored in the tag. Click listeners are attached on
            // every bind, so they always carry the position the cell now shows.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(context).inflate(
                        AppResources.LayoutRes.concern_no_grid_item, parent, false);

                holder.findViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.concernWrapper.setOnClickListener(new GridFollowClickListener(this, holder, position));
            holder.avatar.setOnClickListener(new AvatarClickListener(this, position));
            holder.resize();
            PgcUser profile = users.get(position);
            holder.bind(profile);

            return convertView;
        }

        public PgcAdapter(List<PgcUser> users) {
            super();

            this.users = users;
        }
    }

    /**
     * Flips a user's subscription before the server answers. For example, when an unsubscribed
     * user passes the login check, the entry becomes subscribed and the spinner replaces the
     * follow button. updateSubscribe(item, true) is then sent, the user is added to
     * SubscribedVideoPgcManager and the confirm button turns on. If the request fails,
     * FollowSubscribeCallback flips the state back.
     */
    void toggleSubscribe(final ItemHolder holder, final int position) {
        final PgcUser pgcUser = pgcUsers.get(position);
        // A null context, user or entry ends the toggle with nothing changed.
        if (context == null || pgcUser == null || pgcUser.entry == null) {
            return;
        }

        boolean initSubscribed = pgcUser.entry.isSubscribed();

        // Short-circuit: when the user is already subscribed, checkLoginForFollow is not called,
        // so unfollowing needs no login.
        if (initSubscribed || SubscribedVideoPgcManager.checkLoginForFollow(context, AccountLoginDialog.Position.FOLLOW_TAB)) {
            JSONObject ext = JsonUtils.build("position", "follow_blank");

            if (!initSubscribed) {
                EventLogger.onEvent(context, "subscribe_pgc", "click_follow_blank", pgcUser.id, 0L, ext);
            } else {
                EventLogger.onEvent(context, "unsubscribe_pgc", "click_follow_blank", pgcUser.id, 0L, ext);
            }

            // The state changes before the request is sent, and the callback undoes it by flipping
            // again.
            pgcUser.entry.setSubscribed(!initSubscribed);
            EntryItem item = EntryItem.obtain(pgcUser.id);

            final boolean initState = !initSubscribed;

            final SubscribeManager subscribeManager = SubscribeManager.getInstance();
            UIUtils.setViewVisibility(holder.followView, View.INVISIBLE);
            UIUtils.setViewVisibility(holder.loadingView, View.VISIBLE);

            // The callback is registered before the request goes out, so it is in place for
            // whatever result the manager reports.
            subscribeManager.addCallback(new FollowSubscribeCallback(this, pgcUser, holder, subscribeManager));
            subscribeManager.updateSubscribe(item, initState);

            if (initState == true) {
                SubscribedVideoPgcManager.getInstance(context).addUser(pgcUser);
            } else {
                SubscribedVideoPgcManager.getInstance(context).removeUser(pgcUser);
            }
            holder.followView.setSelected(initState);

            // Re-evaluated after each toggle, so unfollowing the last followed user disables the
            // confirm button again.
            updateOkButton(hasSubscribed());

            // Reads the state just set, so the icon shows a white check after a follow and a red
            // plus after an unfollow.
            boolean subscribe = pgcUsers.get(position).entry.isSubscribed();
            holder.addView.setBackgroundDrawable(ContextCompat.getDrawable(context,
                    subscribe ? AppResources.DrawableRes.material_ic_check_white : AppResources.DrawableRes.material_ic_add_red));
        }
        
    }

    /**
     * Ignores clicks while no list is set; otherwise records the position and opens that user's
     * page with the source "feed".
     */
    void onItemClick(int position) {
        if (pgcUsers == null || pgcUsers.get(position) == null) {
            return;
        }

        selectedPosition = position;
        UgcActivity.start(context, pgcUsers.get(position), "feed");
    }

    /**
     * Clickable and selected are always set together, both true or both false.
     */
    private void updateOkButton(boolean hasSubscribed) {
        if (hasSubscribed) {
            okButton.setClickable(true);
            okButton.setSelected(true);
        } else {
            okButton.setClickable(false);
            okButton.setSelected(false);
        }
    }

    /**
     * Caches a cell's views: findViews runs once per inflated cell, then resize and bind run on
     * every getView.
     */
    class ItemHolder {
        AsyncImageView avatar;
        TextView nameView;
        View concernWrapper;
        View followView;
        TickAddView addView;
        TextView fansCountView;
        ProgressBar loadingView;

        RelativeLayout avatarWrapper;

        private ItemHolder() {
        }

        public void findViews(View convertView) {
            avatar = (AsyncImageView) convertView.findViewById(AppResources.IdRes.pgc_avatar);
            nameView = (TextView) convertView.findViewById(AppResources.IdRes.pgc_name);
            followView = convertView.findViewById(AppResources.IdRes.pgc_follow);
            fansCountView = (TextView) convertView.findViewById(AppResources.IdRes.pgc_fans_count);
            addView =  (TickAddView) convertView.findViewById(AppResources.IdRes.pgc_follow_add);
            concernWrapper = convertView.findViewById(AppResources.IdRes.pgc_concern_wrapper);
            avatarWrapper = (RelativeLayout) convertView.findViewById(AppResources.IdRes.pgc_avatar_wrapper);
            loadingView = (ProgressBar) convertView.findViewById(AppResources.IdRes.item_pgc_follow_loading);

            // Tints the spinner's indeterminate drawable red and uses it as both the indeterminate
            // and the progress drawable.
            Drawable d = ViewUtils.getIndeterminateDrawable(NoConcernFollowPanel.this.context, loadingView);
            DrawableCompat.setTint(d, ContextCompat.getColor(NoConcernFollowPanel.this.context, AppResources.ColorRes.material_red));
            loadingView.setIndeterminateDrawable(d);
            loadingView.setProgressDrawable(d);
        }

        /**
         * Shows the subscribed state through followView's selected flag and the check or plus
         * icon, and formats the fan count through a string resource with Locale.CHINA.
         */
        public void bind(PgcUser pgcUser) {
            nameView.setText(pgcUser.name);
            avatar.setUrl(pgcUser.avatarUrl);

            boolean subscribed = pgcUser.entry.isSubscribed();
            followView.setSelected(subscribed);
            addView.setBackgroundDrawable(ContextCompat.getDrawable(context,
                    subscribed ? AppResources.DrawableRes.material_ic_check_white : AppResources.DrawableRes.material_ic_add_red));
            fansCountView.setText(String.format(Locale.CHINA,
                            context.getString(AppResources.StringRes.fans_count),
                            pgcUser.fansCount
                    )
            );
        }

        /**
         * Makes the avatar wrapper square, using one dimension for both width and height, and sets
         * fixed text sizes and theme colors for the name and fan count.
         */
        public void resize() {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams)avatarWrapper.getLayoutParams();
            layoutParams.height = context.getResources().getDimensionPixelOffset(AppResources.DimenRes.concern_no_data_pgc_avatar_height_material);
            layoutParams.width = context.getResources().getDimensionPixelOffset(AppResources.DimenRes.concern_no_data_pgc_avatar_height_material);

            avatarWrapper.setLayoutParams(layoutParams);
            nameView.setTextSize(15);
            nameView.setTextColor(
                    ThemeUtils.getColor(context, AppResources.ColorRes.material_black_87, false));
            fansCountView.setTextSize(11);
            fansCountView.setTextColor(
                    ThemeUtils.getColor(context, AppResources.ColorRes.material_black_38, false));
        }
    }

    /**
     * Adjusts layout in code after lookup: a top margin on the question text; background, margins
     * and 4 dp elevation on the confirm button; and margins of 32 dp and 24 dp on the select
     * wrapper and the grid.
     */
    private void styleViews() {
        TextView noConcernQuestionTextView = (TextView)rootView.findViewById(AppResources.IdRes.no_concern_question);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) noConcernQuestionTextView.getLayoutParams();
        int marginTop = context.getResources().getDimensionPixelOffset(AppResources.DimenRes.material_no_concern_top_margin);
        lp.setMargins(0, marginTop, 0, 0);
        noConcernQuestionTextView.setLayoutParams(lp);
        noConcernQuestionTextView.setTextSize(21);
        noConcernQuestionTextView.setTextColor(ThemeUtils.getColor(context, AppResources.ColorRes.material_black_87, false));
        noConcernQuestionTextView.getPaint().setTypeface(Typeface.DEFAULT);

        okButton.setBackgroundResource(AppResources.DrawableRes.material_no_concern_bg);
        UIUtils.updateLayoutMargin(okButton, -3, -3, -3, marginTop);
        ViewCompat.setElevation(okButton, UIUtils.dip2Px(context, 4));
        UIUtils.updateLayoutMargin(rootView.findViewById(AppResources.IdRes.select_wrapper), 0, (int)UIUtils.dip2Px(context, 32), 0, 0);
        UIUtils.updateLayoutMargin(gridView, 0, (int)UIUtils.dip2Px(context, 24), 0, 0);
    }
}
