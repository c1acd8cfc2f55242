/*
 * Click handler for an entity entry on a feed item. It logs a like/list_click event with the
 * article's group id and entity extra, then opens the article's entity scheme when one is set.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.util.UrlOpener;

class EntityClickListener implements View.OnClickListener {
    final FeedItemViewHolder holder;

    EntityClickListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The event is logged even when no scheme is opened afterwards.
        EventLogger.onEvent(holder.context, "like", "list_click", holder.article.mGroupId, 0, holder.getEntityExtra());
        String uri = holder.article.mEntityScheme;
        if (!StringUtils.isEmpty(uri)) {
            UrlOpener.openUrl(holder.context, uri);
        }
    }
}
