package com.ss.android.article.base.feature.feed.viewholder;

import android.content.Context;
import android.view.View;

import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback.PlayState;
import com.ss.android.common.util.FeedTimer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holder of an action ad in the feed (ad type 3: an ad with a call or form button). A tap on the
 * cell goes to the list, which opens the ad's page and logs the click.
 */
public class AdViewHolder extends BaseAdViewHolder {

    public AdViewHolder(Context context, FeedTimer feedTimer, FeedAdapterCallback feedCallback,
                        int cellType, int imageWidth, AtomicBoolean sharedFlag, View view) {
        super(context, feedTimer, feedCallback, cellType, imageWidth, sharedFlag, view);
    }

    @Override
    protected void onItemClick(View view) {
        if (cellRef != null) {
            feedCallback.onItemBind(position, view, new PlayState(false, false, null));
        }
    }

    /** Action ads show no large cover, so there is no height to fit. */
    @Override
    protected void adjustCoverHeight() {
        if (largeImageLayout != null) {
            largeImageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getAdType() {
        return 3;
    }
}
