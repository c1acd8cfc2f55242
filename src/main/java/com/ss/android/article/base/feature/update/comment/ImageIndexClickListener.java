/*
 * Works like ImageClickListener but opens the host item's own images instead of the quoted item's.
 * It does nothing when the item has no image infos.
 */
package com.ss.android.article.base.feature.update.comment;

import android.view.View;
import android.widget.ImageView;

import com.ss.android.article.base.AppResources;

class ImageIndexClickListener implements View.OnClickListener {
    final UpdateCommentHolder host;

    ImageIndexClickListener(UpdateCommentHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.actionListener != null && host.item != null && host.item.imageInfos != null && !host.item.imageInfos.isEmpty()) {
            Object tag = view.getTag(AppResources.IdRes.tag_image_index);
            // A missing or non-Integer tag yields index 0, the first image.
            Integer index = ((tag instanceof Integer) ? (Integer) tag : 0);
            host.actionListener.onImageClick((ImageView) view, host.item, index);
        }
    }
}
