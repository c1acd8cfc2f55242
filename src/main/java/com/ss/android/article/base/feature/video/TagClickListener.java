/*
 * Routes a tap on the next-video tag. When the related-video cover holds a visible auto-play item
 * with a live listener, that listener handles the click for the item; otherwise the callback's
 * generic next action runs. Nothing happens when the layout has no callback, even if an item is
 * present.
 */
package com.ss.android.article.base.feature.video;

import android.util.Pair;
import android.view.View;

class TagClickListener implements View.OnClickListener {

    final MediaViewLayout layout;

    TagClickListener(MediaViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.hasCallback()) {
            Pair<AutoPlayCoordinator.AutoPlayItem, AutoPlayCoordinator.AutoPlayViewListener> pair = AutoPlayCoordinator.getItemFromView(layout.views.videoCoverRelatedLayout);
            if (pair != null && pair.second != null) {
                pair.second.onItemClick(v, pair.first);
            } else {
                layout.callback.onNextClick(v);
            }
        }
    }
}
