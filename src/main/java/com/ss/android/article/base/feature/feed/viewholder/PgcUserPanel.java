/*
 * Drives a horizontal strip of subscribed user avatars in the feed. bindView finds the views, sets
 * up the RecyclerView and attaches a horizontal drag helper whose listeners update dragTriggered
 * and shadowView. register subscribes to account changes and fills the strip from
 * SubscribedVideoPgcManager; unregister drops that subscription. bindView must run before
 * register, because refreshUsers reads root. The list holds at most nine users followed by the
 * selfUser entry, whose cell hides the avatar and opens the full list when tapped.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.concern.MyConcernDetailActivity;
import com.ss.android.article.base.feature.feedlist.FeedLifecycle;
import com.ss.android.article.base.feature.feed.presenter.SubscribedVideoPgcManager;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.CircleShadowView;
import com.ss.android.article.base.ui.drag.DragHelper;
import com.ss.android.article.base.ui.drag.HorizontalDragHelper;
import com.ss.android.article.base.ui.drag.target.RecyclerDragTarget;
import com.ss.android.common.app.ActivityHost;
import com.ss.android.common.bus.EventBus;
import com.ss.android.common.bus.NotificationListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.newmedia.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class PgcUserPanel implements View.OnClickListener {
    Context context;
    RecyclerView recyclerView;
    UserListAdapter adapter;
    CircleShadowView shadowView;
    boolean dragTriggered = false;

    /**
     * Matched by identity in UserHeadHolder.onClick. setUsers always appends it as the final item.
     */
    final PgcUser selfUser = new PgcUser(Integer.MIN_VALUE);

    private ViewGroup root;
    private ViewGroup usersContainer;
    private View arrowLayout;
    private ImageView arrowIcon;
    private List<PgcUser> users;
    private String listTitle;
    private String listSchema;
    private SubscribedVideoPgcManager presenter;
    /**
     * Kept as fields, so register and unregister pass the same listener instance to the event bus.
     */
    private NotificationListener refreshCallback = new RefreshCallback(this);
    private RecyclerView.OnScrollListener scrollListener = new ScrollStateListener(this);

    public PgcUserPanel(Context context) {
        this.context = context;
        presenter = SubscribedVideoPgcManager.getInstance(context);
    }

    public void bindView(View view) {
        root = (ViewGroup) view;
        usersContainer = (ViewGroup) root.findViewById(AppResources.IdRes.with_users);
        arrowIcon = (ImageView) root.findViewById(AppResources.IdRes.arrow);
        arrowLayout = root.findViewById(AppResources.IdRes.arrow_layout);
        arrowLayout.setOnClickListener(this);
        shadowView = (CircleShadowView) root.findViewById(AppResources.IdRes.arrow_shadow);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView =(RecyclerView)root.findViewById(AppResources.IdRes.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setFadingEdgeLength(0);
        recyclerView.setHorizontalFadingEdgeEnabled(false);
        adapter = new UserListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(scrollListener);
        // The drag helper is not kept in a field; only its two listeners refer back to this panel.
        final DragHelper dragHelper = new HorizontalDragHelper(new RecyclerDragTarget(recyclerView), 1.5f, 1f, -2f);
        dragHelper.setOffsetListener(new PanelOffsetListener(this));
        dragHelper.setStateListener(new PanelStateListener(this));
    }

    public void register() {
        EventBus.register(AppConstants.ACCOUNT_CHANGED, refreshCallback);
        refreshUsers();
    }

    /**
     * Returns early and keeps the current list while the host activity is not visible or root is
     * hidden.
     */
    void refreshUsers() {
        if (context instanceof ActivityHost && !((ActivityHost) context).isVisible())
            return;

        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        users = presenter.getUsers();
        listTitle = presenter.getSchemeUrl();
        listSchema = presenter.getPromptText();
        // A missing prompt text becomes an empty string.
        if (listSchema == null) {
            listSchema = "";
        }
        // With no users the whole container is hidden. Otherwise the adapter gets the list, capped
        // at nine plus selfUser.
        if (users != null && users.size() != 0) {
            usersContainer.setVisibility(View.VISIBLE);
            adapter.setUsers(users);
        }else{
            usersContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The arrow opens the detail screen with the manager's current users and logs the entry
        // event.
        if (v.getId() == AppResources.IdRes.arrow_layout) {
            MyConcernDetailActivity.start(context, SubscribedVideoPgcManager.getInstance(context).getUsers());
            EventLogger.onEvent(context,"video", "feed_enter_pgc_list_hd");
        }
    }

    public void unregister() {
        EventBus.unregister(AppConstants.ACCOUNT_CHANGED, refreshCallback);
    }

    private class UserHeadHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public AsyncImageView head;
        public View vBg;
        public View vRedTip;
        private PgcUser user;
        private boolean headHidden;

        public UserHeadHolder(View itemView) {
            super(itemView);
            vBg = itemView;
            head = (AsyncImageView)itemView.findViewById(AppResources.IdRes.head);
            head.setOnClickListener(this);
            vBg.setOnClickListener(this);
            vRedTip = itemView.findViewById(AppResources.IdRes.head_red_tip);
        }

        /**
         * The last position always holds selfUser, so its avatar and red tip are hidden. Other
         * users get their avatar, and the red tip follows showRedTip.
         */
        public void bindUser(PgcUser user, boolean isFirst, boolean isLast){
            this.user = user;
            headHidden = false;

            if (isLast) {
                vRedTip.setVisibility(View.GONE);
                head.setVisibility(View.GONE);
                headHidden = true;
            } else {
                head.setImage(new Image(user.avatarUrl));
                UIUtils.setViewVisibility(vRedTip, !this.user.showRedTip() ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * The non-last branch of bindUser never makes the head visible again. A holder that once
         * showed selfUser must therefore be restored here on recycle before it binds a real user.
         */
        public void showHead() {
            if (headHidden) {
                head.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Tapping selfUser opens the full list. Tapping any other user zeroes its tip count, hides
         * the red dot, and opens that user's page with source "feed".
         */
        @Override
        public void onClick(View v) {
            if(user != null){
                if (user == selfUser) {
                    Context context = PgcUserPanel.this.context;
                    MyConcernDetailActivity.start(context, SubscribedVideoPgcManager.getInstance(context).getUsers());
                } else {
                    if (user.showRedTip()) {
                        user.tipcCount = 0;
                        UIUtils.setViewVisibility(vRedTip, View.GONE);
                    }
                    UgcActivity.start(PgcUserPanel.this.context, user, "feed");
                }
            }
        }
    }

    class UserListAdapter extends RecyclerView.Adapter {

        private final List<PgcUser> users = new ArrayList<>();

        private UserListAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((UserHeadHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleHolder((UserHeadHolder)holder);
        }

        /**
         * Copies at most the first nine users and then appends selfUser. Twelve users give ten
         * items, and a null or empty list gives selfUser alone.
         */
        public void setUsers(final List<PgcUser> users) {
            this.users.clear();
            if (users != null && users.size() > 0) {
                for (int i = 0; i < users.size(); i++) {
                    if (i < 9) {
                        this.users.add(users.get(i));
                    }
                }
            }
            this.users.add(selfUser);
            notifyDataSetChanged();
        }

        public UserHeadHolder createHolder(ViewGroup parent, int viewType) {
            View userView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.pgc_user_head_item, parent, false);
            return new UserHeadHolder(userView);
        }

        public void bindHolder(UserHeadHolder holder, int position) {
            final PgcUser user = users.get(position);
            if (user != null) {
                holder.bindUser(user, position == 0, position == users.size() - 1);
            }
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Restores the hidden avatar after the base recycle so the holder is ready for any user.
         */
        public void recycleHolder(UserHeadHolder holder) {
            super.onViewRecycled(holder);
            holder.showHead();
        }
    }
}
