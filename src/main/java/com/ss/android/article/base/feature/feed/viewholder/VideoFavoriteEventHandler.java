/*
 * Bus listener that logs favorite, unfavorite and PGC-button events for a video row. It acts only
 * on events raised by this holder's videoActionHelper for this holder's article or PGC user. It
 * expects args[0] to be an Integer action type, args[1] the actor and args[2] the source helper.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.bus.EventBus;
import com.ss.android.common.bus.NotificationListener;

class VideoFavoriteEventHandler implements NotificationListener {
    final FeedItemViewHolder holder;

    VideoFavoriteEventHandler(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object handleEvent(Object args[]) {
        // Too few or null args are ignored, and it returns null in every case.
        if (args != null && args.length >= 3) {
            try {
                int actionType = ((Integer) args[0]).intValue();
                Object actor = args[1];
                // Matches the source helper by identity. Types 1 and 2 need the actor to be the
                // holder's article, and type 3 needs it to be the article's PGC user. Each match
                // logs and then calls EventBus.abort().
                if (args[2] == holder.videoActionHelper)
                    switch (actionType) {
                    case 1:
                        if (actor == holder.article) {
                            EventLogger.onEvent(holder.context, "xiangping", "video_list_favorite");
                            EventBus.abort();
                        }
                        break;

                    case 2:
                        if (actor == holder.article) {
                            EventLogger.onEvent(holder.context, "xiangping", "video_list_unfavorite");
                            EventBus.abort();
                        }
                        break;

                    case 3:
                        if (holder.article.mPgcUser == actor) {
                            EventLogger.onEvent(holder.context, "xiangping", "video_list_pgc_button");
                            EventBus.abort();
                        }
                        break;
                    }
            } catch (Exception e) {
                if (Logger.debug())
                    e.printStackTrace();
            }
        }
        return null;
    }
}
