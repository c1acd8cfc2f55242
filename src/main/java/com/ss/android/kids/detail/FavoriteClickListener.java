/*
 * Toggles the current article's favorite state: it updates FavoriteManager, flips the panel's
 * flag, changes the icon, shows a toast for the new state, and schedules the auto-hide.
 */
package com.ss.android.kids.detail;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.kids.favorite.FavoriteManager;
import com.ss.android.kids.ui.anim.ScaleClickListener;

class FavoriteClickListener extends ScaleClickListener {

    final DetailPanel owner;

    FavoriteClickListener(DetailPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimatedClick(View v) {
        // With no article, the click does nothing, and the tracker is not touched either.
        if (owner.article != null) {
            if (owner.favorited) {
                FavoriteManager.removeFavorite(owner.context, owner.article);
            } else {
                FavoriteManager.addFavorite(owner.context, owner.article);
            }
            owner.favorited = !owner.favorited;
            owner.setFavorite(owner.favorited);
            UIUtils.displayToast(owner.context, owner.favorited ? "收藏成功" : "取消收藏成功");
            owner.pauseTracker();
        }
    }
}
