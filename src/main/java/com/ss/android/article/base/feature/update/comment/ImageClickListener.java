/*
 * Opens an image of the quoted (origin) item when one of its thumbnails is tapped. It passes the
 * tapped view, that item and the image index.
 */
package com.ss.android.article.base.feature.update.comment;

import android.view.View;
import android.widget.ImageView;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.update.model.UpdateItem;

class ImageClickListener implements View.OnClickListener {
    final UpdateCommentHolder host;

    ImageClickListener(UpdateCommentHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.actionListener != null && host.item != null) {
            UpdateItem quoted = host.item.origin;
            if (quoted != null && quoted.imageInfos != null && !quoted.imageInfos.isEmpty()) {
                Object tag = view.getTag(AppResources.IdRes.tag_image_index);
                // The index comes from the view's tag_image_index tag. A tag of 2 gives 2, while a
                // missing or non-Integer tag falls back to 0.
                Integer index = ((tag instanceof Integer) ? (Integer) tag : 0);
                // The view is cast to ImageView, so this listener must be set only on image views.
                host.actionListener.onImageClick((ImageView) view, quoted, index);
            }
        }
    }
}
