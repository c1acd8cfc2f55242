/*
 * Callback for the video action panel opened from a feed item. When the item's context is a
 * UgcActivity, a follow change is passed to the header fragment tagged tag_ugc_fragment so its
 * follow state matches. Dislike and copy do nothing.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.feature.user.ugc.UgcPgcHeaderFragment;

class UgcFragmentCallback implements VideoActionHelper.ActionCallback
{
    final VideoSharePanelClickListener parent;

    UgcFragmentCallback(VideoSharePanelClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onFollowChanged(boolean followState) {
        // Outside a UgcActivity, or when no fragment has that tag, the change is ignored.
        if (parent.holder.context instanceof UgcActivity) {
            UgcActivity ugcActivity = (UgcActivity)parent.holder.context;
            UgcPgcHeaderFragment fragment = (UgcPgcHeaderFragment) ugcActivity.getSupportFragmentManager()
                    .findFragmentByTag("tag_ugc_fragment");
            if (fragment != null) {
                fragment.setFollowState(followState);
            }
        }
    }

    @Override
    public void onDislike() {
    }

    @Override
    public void onCopy() {

    }

}
