/*
 * A diggers-list row shows a user's avatar and name and opens that user's profile when tapped.
 * bindViews must run before bind, because bind skips any view it has not found.
 */
package com.ss.android.article.base.feature.update.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.update.model.CommentUser;
import com.ss.android.image.AsyncImageView;

/**
 * Row of the diggers list: avatar and name; a tap opens the digger's profile.
 */
public class DiggViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final Context context;
    private AsyncImageView avatar;
    private TextView name;
    private CommentUser user;

    public DiggViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    /**
     * Also makes the whole row the click target, so call it once per row view.
     */
    public void bindViews(View view) {
        avatar = (AsyncImageView) view.findViewById(AppResources.IdRes.avatar);
        name = (TextView) view.findViewById(AppResources.IdRes.name);
        view.setOnClickListener(this);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * A null user empties both views and turns taps off.
     */
    public void bind(CommentUser user) {
        this.user = user;
        if (avatar != null) {
            avatar.setUrl(user != null ? user.avatarUrl : null);
        }
        if (name != null) {
            name.setText(user != null ? user.name : "");
        }
    }

    @Override
    public void onClick(View v) {
        // A row with no user or a user id of zero or below ignores the tap; "digg_list" tells the
        // profile screen where it was opened from.
        if (user != null && user.mUserId > 0) {
            context.startActivity(AppData.getInstance().createProfileIntent(context, user.mUserId, user.name,
                    user.avatarUrl, "digg_list"));
        }
    }
}
