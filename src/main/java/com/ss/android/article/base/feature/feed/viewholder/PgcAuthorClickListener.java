/*
 * Click handler for the author area of a feed video item. It opens the cell's source URL for
 * subject videos and otherwise starts UgcActivity for the PGC user. For video styles 7, 8 and 9,
 * it first logs a feed_enter_pgc event.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.utils.UrlBuilder;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

class PgcAuthorClickListener implements View.OnClickListener {
    final FeedItemViewHolder holder;

    PgcAuthorClickListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Subject videos with a non-empty sourceOpenUrl open that URL and skip the author page
        // entirely.
        if (holder.article.mVideoSubjectId > 0L && !StringUtils.isEmpty(holder.cellRef.sourceOpenUrl)) {
            UrlOpener.openUrl(holder.context, holder.cellRef.sourceOpenUrl);
            return;
        }
        PgcUser user = holder.article.mPgcUser;
        // Users with no id above 0 get nothing: no event and no page.
        if (user != null && user.id > 0L) {
            int flag = 0;
            if (holder.cellRef.videoStyle == 7)
                flag = 1;
            // Style 7 keeps flag 1, giving pgc 0, while styles 8 and 9 set flag 0, giving pgc 1.
            // Any other style logs nothing but still opens the author page.
            switch (holder.cellRef.videoStyle) {
            case 8:
            case 9:
                flag = 0;
                // falls through
            case 7:
                JSONObject ext = (new UrlBuilder()).put("pgc", flag == 0 ? 1 : 0).build();
                EventLogger.onEvent(holder.context, "video", "feed_enter_pgc", holder.article.mGroupId, user.id, ext);
                break;

            default:
                break;
            }
            UgcActivity.start(holder.context, user.id, "video_feed_author");
        }
    }
}
