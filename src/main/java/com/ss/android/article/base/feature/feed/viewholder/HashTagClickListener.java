/*
 * Logs a hashtag click event and opens the article's hashtag page when the card's article carries
 * a valid hashtag.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

import com.ss.android.article.base.feature.model.HashTag;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the article's hashtag page.
 */
class HashTagClickListener implements View.OnClickListener {
    final FeedVideoCard holder;

    HashTagClickListener(FeedVideoCard holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when the card is already shown in the "subv_hashtag" category or the
        // hashtag is missing or invalid; holder.article itself must be non-null.
        if (holder.article.hashTag != null && holder.article.hashTag.isValid()
                && !"subv_hashtag".equals(holder.item.category)) {
            JSONObject object = new JSONObject();
            try {
                object.put("position", "list");
                // If building the payload throws, the event is still sent with whatever fields
                // were added before the failure.
                HashTag.addHashTagInfo(holder.article, object);
            } catch (JSONException e) {
                // Ignore
            }
            // The label includes the feed category, so the same tap logs under a different label
            // in each category.
            EventLogger.onEvent(holder.context, "hashtag", "click_"+holder.item.category, holder.article.mGroupId, holder.article.hashTag.id, object);
            UrlOpener.openUrl(holder.context, holder.article.hashTag.getOpenScheme());
        }
    }
}
