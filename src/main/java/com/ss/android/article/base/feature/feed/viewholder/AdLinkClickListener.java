/*
 * Click handler for an ad's source link. It opens the bound cell's sourceOpenUrl through UrlOpener
 * in the holder's context, and does nothing when that URL is null or empty.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.newmedia.util.UrlOpener;

class AdLinkClickListener implements View.OnClickListener
{
    final FeedItemViewHolder holder;
    AdLinkClickListener(FeedItemViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        if (!StringUtils.isEmpty(holder.cellRef.sourceOpenUrl))
            UrlOpener.openUrl(holder.context, holder.cellRef.sourceOpenUrl);
    }
}
