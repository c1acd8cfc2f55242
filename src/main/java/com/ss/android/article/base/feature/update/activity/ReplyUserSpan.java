package com.ss.android.article.base.feature.update.activity;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.update.activity.callback.FeedItemCallback;
import com.ss.android.article.base.feature.update.model.CommentUser;
import com.ss.android.ripple.compat.ThemeUtils;

/**
 * A user name inside a comment's text ("reply @name: ..."): coloured without underline, and a
 * tap hands the user to the callback with the given source (1 digger, 2 replier).
 */
public class ReplyUserSpan extends LinkHelper {
    private final FeedItemCallback callback;
    private final CommentUser user;
    private final int source;
    private final int color;

    public ReplyUserSpan(Context context, FeedItemCallback callback, CommentUser user, boolean nightMode, int source) {
        this.callback = callback;
        this.user = user;
        this.source = source;
        this.color = ThemeUtils.getColor(context, AppResources.color.ssxinzi5, nightMode);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (callback != null && user != null) {
            callback.onUserClick(user, source);
        }
    }
}
